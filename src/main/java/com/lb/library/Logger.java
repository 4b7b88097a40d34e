package com.lb.library;

import android.util.Log;

/**
 * Debug log. DEBUG and debug are the one switch under the two names callers read; it stays off
 * in this build.
 */
public final class Logger {

	public static final boolean DEBUG = false;
	public static final boolean debug = DEBUG;

	private Logger() {
	}

	public static void log(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
