package com.prisario.ads;

/** Posted when the exit interstitial has closed: goes on with the listener's next step. */
final class AdRequestBuilder implements Runnable {
	final ExitInterstitialListener listener;
	AdRequestBuilder(ExitInterstitialListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.onDone.run();
	}
}
