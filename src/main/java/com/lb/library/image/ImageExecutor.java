/*
 * Fixed-size thread pool that runs ImageLoader's decode tasks, using either an unbounded
 * LinkedBlockingDeque or a TaskQueue as its work queue.
 */
package com.lb.library.image;

import com.lb.library.image.executor.ExecutorType;
import com.lb.library.image.executor.TaskQueue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageExecutor implements Executor {
	
	private ThreadPoolExecutor pool;
	private BlockingQueue<Runnable> queue;
	private final ThreadFactory threadFactory = new NamedThreadFactory(this);
	
	public ImageExecutor(int threadCount, int type) {
		// Core and maximum pool sizes are equal, so the pool never runs more than threadCount
		// threads.
		this(threadCount, threadCount, type);
	}
	
	private ImageExecutor(int corePoolSize, int maximumPoolSize, int type) {
		if (ExecutorType.DEQUE == type) {
			queue = new LinkedBlockingDeque<>();
		} else {
			queue = new TaskQueue();
		}
		
		// time of the thread be recycled
		long seconds = 10;
		// Threads idle for 10 seconds exit, and allowCoreThreadTimeOut extends this to core
		// threads. An idle pool therefore shrinks to zero threads and starts new ones on demand.
		pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, seconds,
				TimeUnit.SECONDS, queue, threadFactory);
		// 允许把核心线程也kill掉
		pool.allowCoreThreadTimeOut(true);
	}
	
	@Override
	public final void execute(Runnable command) {
		pool.execute(command);
	}
}
