package com.lb.library;

/**
 * A flag one thread raises and others poll to stop their work early.
 */
public final class CancelSignal {

	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
