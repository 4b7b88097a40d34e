package com.lb.library.image.executor;

/**
 * The queue ImageExecutor runs its tasks from: DEQUE is first in, first out; any other value
 * takes a TaskQueue.
 */
public final class ExecutorType {

	public static final int DEQUE = 0;

	private ExecutorType() {
	}
}
