package com.prisario.ads.core.module;

import android.content.Context;

import com.prisario.ads.loader.AdLoaderRegistry;

/** An ad network: it puts a loader for each of its units into the registry. */
public interface AdModuleInitializer {

	/** The network's name, the key of the module in AdConfig. */
	String getUnitId();

	void init(Context context, AdLoaderRegistry registry);
}
