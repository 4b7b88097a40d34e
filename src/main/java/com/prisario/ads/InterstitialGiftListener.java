/*
 * Listener for the gift wall opened by AdManager.showAdThenRun. Both onClosed and onFailed run the
 * caller's callback, and onOpened clears interstitialShowing. finishActivity is fixed to false in
 * the constructor, so onOpened never finishes the activity.
 */
package com.prisario.ads;

import android.app.Activity;

import com.prisario.ads.core.AdListener2;

final class InterstitialGiftListener extends AdListener2 {
	final AdManager manager;
	final Runnable onDone;
	final boolean finishActivity;
	final Activity activity;
	InterstitialGiftListener(AdManager manager, Runnable onDone, Activity activity) {
		this.manager = manager;
		this.onDone = onDone;
		this.finishActivity = false;
		this.activity = activity;
	}

	@Override
	public final void onClosed() {
		super.onClosed();
		Logger.error("AdvManager --> showInterstitialWithGift onClosed");
		onDone.run();
	}

	@Override
	public final void onFailed(String reason) {
		super.onFailed(reason);
		Logger.error("AdvManager --> showInterstitialWithGift onFailed");
		onDone.run();
	}

	@Override
	public final void onOpened() {
		super.onOpened();
		Logger.error("AdvManager --> showInterstitialWithGift onOpened");
		if (finishActivity && activity != null) {
			activity.finish();
		}
		manager.interstitialShowing = false;
	}
}
