package com.prisario.ads.core;

/**
 * Events of one ad load or show. Each event is passed on to the delegate given to the
 * constructor, if any; subclasses override and call super to pass it on.
 */
public class AdListener2 {
	private final AdListener2 delegate;

	public AdListener2() {
		this(null);
	}

	public AdListener2(AdListener2 delegate) {
		this.delegate = delegate;
	}

	public void onLoaded() {
		if (delegate != null) {
			delegate.onLoaded();
		}
	}

	public void onFailed(String reason) {
		if (delegate != null) {
			delegate.onFailed(reason);
		}
	}

	public void onOpened() {
		if (delegate != null) {
			delegate.onOpened();
		}
	}

	public void onClosed() {
		if (delegate != null) {
			delegate.onClosed();
		}
	}
}
