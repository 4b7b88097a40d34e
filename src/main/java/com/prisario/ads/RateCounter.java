package com.prisario.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 评分计数器: how many times the rate dialog was built and whether the user rated, kept in
 * preferences. The first start of the app forces the rate prompt.
 */
public final class RateCounter {
	private static final RateCounter instance = new RateCounter();
	private SharedPreferences preferences;
	private boolean forceShow;

	public static RateCounter getInstance() {
		return instance;
	}

	/** Reads the preferences and records this start. */
	public final void init(Context context) {
		preferences = context.getSharedPreferences("rate_counter", Context.MODE_PRIVATE);
		forceShow = !preferences.getBoolean("started", false);
		preferences.edit().putBoolean("started", true).apply();
	}

	/** True on the first start of the app. */
	public final boolean isForceShow() {
		return forceShow;
	}

	public final int getCount() {
		return preferences.getInt("count", 0);
	}

	public final void setCount(int count) {
		preferences.edit().putInt("count", count).apply();
	}

	public final void resetCount() {
		setCount(0);
	}

	/** The rate dialog is shown until the user rates. */
	public final boolean canShowRate() {
		return !preferences.getBoolean("rated", false);
	}

	public final void markRated() {
		preferences.edit().putBoolean("rated", true).apply();
	}
}
