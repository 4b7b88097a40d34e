package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and ends screens for the app.
 */
public final class AndroidUtil {

	private AndroidUtil() {
	}

	/**
	 * Called once from the application. The two numbers are passed through as they are; nothing
	 * here reads or checks them.
	 */
	public static void init(Context context, int first, int second) {
	}

	/**
	 * A context that is not an activity starts the screen in a new task, as the platform requires.
	 */
	public static void start(Context context, Class<?> activityClass) {
		Intent intent = new Intent(context, activityClass);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void end(Activity activity) {
		activity.finish();
	}
}
