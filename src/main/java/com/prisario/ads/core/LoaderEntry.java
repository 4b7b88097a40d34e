package com.prisario.ads.core;

import com.prisario.ads.loader.BaseAdLoader;

/** One loader in a composite loader's list. */
public final class LoaderEntry {
	public final BaseAdLoader loader;

	public LoaderEntry(BaseAdLoader loader) {
		this.loader = loader;
	}
}
