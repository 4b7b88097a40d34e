/*
 * Timeout that AdManager posts 3000 ms after an enter interstitial is shown. If
 * interstitialShowing is still true, no onOpened has arrived, so it detaches the ad's listener and
 * runs the callback itself; otherwise it does nothing.
 */
package com.prisario.ads;

import com.prisario.ads.core.agent.InterstitialAgent;

final class CompulsoryRunnable implements Runnable {
	final AdManager manager;
	final InterstitialAgent interstitial;
	final Runnable onDone;
	CompulsoryRunnable(AdManager manager, InterstitialAgent interstitial, Runnable onDone) {
		this.manager = manager;
		this.interstitial = interstitial;
		this.onDone = onDone;
	}

	@Override
	public final void run() {
		if (manager.interstitialShowing) {
			Logger.error("AdvManager --> showEnterInterstitialAdv compulsory execution");
			interstitial.setListener(null);
			onDone.run();
		}
	}
}
