package com.lb.library.image;

import com.lb.library.TaskFilter;

/**
 * Accepts the queued DecodeTasks whose key is the given target tag, the request that target
 * showed before.
 */
final class TagFilter implements TaskFilter {

	private final ImageLoader loader;
	private final Object tag;

	TagFilter(ImageLoader loader, Object tag) {
		this.loader = loader;
		this.tag = tag;
	}

	@Override
	public boolean accept(Object object) {
		return object instanceof DecodeTask && ((DecodeTask) object).getKey().equals(tag.toString());
	}
}
