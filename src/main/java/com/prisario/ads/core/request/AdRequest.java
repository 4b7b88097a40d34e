package com.prisario.ads.core.request;

import com.prisario.ads.loader.AdLoaderRegistry;
import com.prisario.ads.loader.BaseAdLoader;

/** The unit key that one show call uses to find its loader. */
public final class AdRequest {
	private final String unitId;

	AdRequest(String unitId) {
		this.unitId = unitId;
	}

	/** The loader of the given kind (1 rectangle, 2 banner, 3 interstitial) put under this key, or null. */
	public BaseAdLoader getLoader(int kind, AdLoaderRegistry registry) {
		switch (kind) {
			case 1:
				return registry.getRectLoader(unitId);
			case 2:
				return registry.getBannerLoader(unitId);
			case 3:
				return registry.getInterstitialLoader(unitId);
			default:
				return null;
		}
	}
}
