package com.lb.library;

/**
 * Picks the items (tasks, cache keys, list entries) a caller acts on.
 */
public interface TaskFilter {

	boolean accept(Object object);
}
