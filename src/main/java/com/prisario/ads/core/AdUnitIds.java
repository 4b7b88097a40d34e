package com.prisario.ads.core;

import java.util.HashMap;
import java.util.Map;

/** Maps the app's unit keys (such as "ADMOB_BANNER_MAIN") to the ad network's unit ids. */
public final class AdUnitIds {
	private static final Map<String, String> unitIds = new HashMap<>();

	public static void put(String key, String unitId) {
		unitIds.put(key, unitId);
	}

	/** The unit id added under key, or null. */
	public static String resolve(String key) {
		return unitIds.get(key);
	}
}
