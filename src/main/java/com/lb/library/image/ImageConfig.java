/*
 * Read-only settings for ImageLoader.init: cache sizes and path, thread count and queue type.
 */
package com.lb.library.image;

import com.lb.library.image.executor.ExecutorType;

public final class ImageConfig {
	
	/**
	 * In bytes; zero or less makes BitmapLoader derive a size from the heap class.
	 */
	public final int getMemorySize() {
		return memorySize;
	}
	
	public final long getDiskSize() {
		return diskSize;
	}
	
	public final boolean isDiskCache() {
		return diskCache;
	}
	
	public final int getThreadCount() {
		return threadCount;
	}
	
	/**
	 * Null makes BitmapLoader use getCacheDir.
	 */
	public final String getDiskPath() {
		return diskPath;
	}
	
	public final boolean isClearOnStart() {
		return clearOnStart;
	}
	
	public final int getQueueType() {
		return queueType;
	}
	
	/**bytes*/
	private int memorySize;
	/**bytes*/
	private long diskSize;
	private String diskPath;
	private boolean clearOnStart;
	private boolean memoryCache = true;
	private int queueType = ExecutorType.DEQUE;
	/**
	 * Disk caching is off unless enabled, and while it is off diskSize and diskPath are ignored.
	 */
	private boolean diskCache = false;
	private int threadCount = 5;
}
