/*
 * Last step of showRateDialogOrAd. It dismisses all dialogs, which clears adsAllowed, restores the
 * interstitial flags only when interstitialOnBack is on, and then runs the caller's callback.
 */
package com.prisario.ads;

final class AfterAdRunnable implements Runnable {
	final AdManager manager;
	final Runnable next;
	AfterAdRunnable(AdManager manager, Runnable next) {
		this.manager = manager;
		this.next = next;
	}

	@Override
	public final void run() {
		manager.dismissAllDialogs();
		if (manager.config.isInterstitialOnBack()) {
			manager.interstitialOpened = false;
			manager.adsAllowed = true;
		}
		next.run();
	}
}
