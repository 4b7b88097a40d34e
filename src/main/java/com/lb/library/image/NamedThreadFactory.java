/*
 * Creates pool threads named "ExecutorManager:" plus a counter starting at 1. Each ImageExecutor
 * builds its own factory, so numbering restarts in every pool.
 */
package com.lb.library.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
	
	final ImageExecutor self;

	NamedThreadFactory(ImageExecutor manager) {
		this.self = manager;
		this.poolNumber = new AtomicInteger(1);
	}
	
	private final AtomicInteger poolNumber;
	
	@Override
	public final Thread newThread(Runnable r) {
		// getAndIncrement keeps names unique even when several threads are created at once.
		return new Thread(r, "ExecutorManager:" + poolNumber.getAndIncrement());
	}
}
