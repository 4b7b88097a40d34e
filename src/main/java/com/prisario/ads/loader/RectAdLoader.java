package com.prisario.ads.loader;

import com.prisario.ads.core.agent.BannerAgent;

public interface RectAdLoader extends BaseAdLoader {

	/** A loaded rectangle ad, or null; each call also starts loading the next one. */
	BannerAgent getRectAgent();
}
