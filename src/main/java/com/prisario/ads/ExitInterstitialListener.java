/*
 * Listener for the exit interstitial shown by AdManager.showExitInterstitial. Opening the ad shows
 * a loading dialog. Closing it posts an AdRequestBuilder built from this listener after the
 * configured interstitial delay, which is 2000 ms by default.
 */
package com.prisario.ads;

import android.app.Activity;

import com.prisario.ads.core.AdListener2;

final class ExitInterstitialListener extends AdListener2 {
	final AdManager manager;
	final boolean showRateFirst;
	final Activity activity;
	final Runnable onDone;
	ExitInterstitialListener(AdManager manager, Activity activity, Runnable onDone) {
		this.manager = manager;
		this.showRateFirst = true;
		this.activity = activity;
		this.onDone = onDone;
	}

	@Override
	public final void onClosed() {
		super.onClosed();
		manager.handler.postDelayed(new AdRequestBuilder(this), manager.config.getInterstitialDelay());
	}

	@Override
	public final void onOpened() {
		super.onOpened();
		if (showRateFirst) {
			LoadingDialog.showLoading(activity);
		} else {
			LoadingDialog.showProgress(activity);
		}
	}
}
