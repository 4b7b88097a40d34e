/*
 * Wraps one unbounded cached thread pool behind the Executor interface. Both static getters return
 * the same single instance, and execute hands each task straight to that pool.
 */
package com.lb.library.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background pool, reached as getInstance() or getExecutor().
 */
public final class ThreadPool implements Executor {

	private static final ThreadPool instance = new ThreadPool();
	/**
	 * A cached pool starts a new thread whenever no idle one is free, so tasks never wait in a
	 * queue.
	 */
	private final ExecutorService service = Executors.newCachedThreadPool();

	private ThreadPool() {
	}

	public static ThreadPool getInstance() {
		return instance;
	}

	public static Executor getExecutor() {
		return instance;
	}

	@Override
	public void execute(Runnable command) {
		service.execute(command);
	}
}
