package com.prisario.ads.loader;

import android.view.ViewGroup;

import com.prisario.ads.core.AdListener2;

public interface BannerAdLoader extends BaseAdLoader {

	/** Loads a banner into the container; the container shows only once one has loaded. */
	void load(ViewGroup container, AdListener2 listener);
}
