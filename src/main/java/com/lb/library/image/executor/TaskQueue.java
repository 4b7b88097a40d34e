package com.lb.library.image.executor;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Last in, first out: the newest request (the rows now on screen) is decoded first.
 */
public final class TaskQueue extends LinkedBlockingDeque<Runnable> {

	@Override
	public boolean offer(Runnable runnable) {
		return offerFirst(runnable);
	}
}
