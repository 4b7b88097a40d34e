/*
 * Lazily builds one shared thread pool, and both static getters hand out that same instance.
 */
package com.prisario.gallery.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	private static volatile Executor executor;

	public static Executor getExecutor() {
		// The check is repeated inside the lock so two first callers cannot each build a pool, and
		// volatile publishes the built pool to other threads.
		if(executor == null){
			synchronized(TaskExecutor.class) {
				if (executor == null) {
					executor = new ThreadPoolExecutor(1, 2, 60L, TimeUnit.SECONDS,
							new LinkedBlockingQueue<Runnable>());
				}
			}
		}
		return executor;
	}

	public static Executor getInstance() {
		return getExecutor();
	}
}
