package com.prisario.ads;

/** Gift-wall twin of CompulsoryRunnable: runs the callback if the wall has not opened by now. */
final class FallbackRunnable implements Runnable {
	final AdManager manager;
	final Runnable onDone;
	FallbackRunnable(AdManager manager, Runnable onDone) {
		this.manager = manager;
		this.onDone = onDone;
	}

	@Override
	public final void run() {
		if (manager.interstitialShowing) {
			Logger.error("AdvManager --> showInterstitialWithGift compulsory execution");
			onDone.run();
		}
	}
}
