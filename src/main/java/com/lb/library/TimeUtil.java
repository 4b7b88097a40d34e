package com.lb.library;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

	private TimeUtil() {
	}

	/**
	 * Milliseconds since the epoch, in the default time zone, with a SimpleDateFormat pattern.
	 */
	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}
