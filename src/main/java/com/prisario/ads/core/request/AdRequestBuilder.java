package com.prisario.ads.core.request;

/** Makes the request for one show call. */
public final class AdRequestBuilder {

	public AdRequest unitId(String unitId) {
		return new AdRequest(unitId);
	}
}
