package com.prisario.ads.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Orders the loaders of a composite loader. */
public final class LoaderOrder {

	/** A new list of the entries' loaders, in list order or shuffled. */
	public static List order(List entries, boolean shuffle) {
		List loaders = new ArrayList(entries.size() + 1);
		for (Object entry : entries) {
			loaders.add(((LoaderEntry) entry).loader);
		}
		if (shuffle) {
			Collections.shuffle(loaders);
		}
		return loaders;
	}
}
