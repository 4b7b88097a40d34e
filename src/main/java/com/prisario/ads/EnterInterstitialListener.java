/*
 * Listener attached to an enter interstitial. onClosed runs the caller's callback. onOpened may
 * finish the activity, then marks the interstitial as opened and clears interstitialShowing, which
 * turns the pending CompulsoryRunnable timeout into a no-op.
 */
package com.prisario.ads;

import android.app.Activity;

import com.prisario.ads.core.AdListener2;

final class EnterInterstitialListener extends AdListener2 {
	final AdManager manager;
	final Runnable onDone;
	final boolean finishActivity;
	final Activity activity;
	EnterInterstitialListener(AdManager manager, Runnable onDone, boolean finishActivity, Activity activity) {
		this.manager = manager;
		this.onDone = onDone;
		this.finishActivity = finishActivity;
		this.activity = activity;
	}

	@Override
	public final void onClosed() {
		super.onClosed();
		Logger.error("AdvManager --> showEnterInterstitialAdv onClosed");
		onDone.run();
	}

	@Override
	public final void onOpened() {
		super.onOpened();
		Logger.error("AdvManager --> showEnterInterstitialAdv onOpened");
		// finishActivity is true only when the flow comes from showEnterInterstitial, so the
		// launching screen closes behind the opened ad.
		if (finishActivity && activity != null) {
			activity.finish();
		}
		manager.interstitialOpened = true;
		manager.interstitialShowing = false;
	}
}
