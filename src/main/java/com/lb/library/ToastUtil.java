package com.lb.library;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short and long toasts from a string or a string resource. The show* names are the forms the
 * callers use; each shows one short toast. A call made off the main thread is shown on the main
 * thread.
 */
public final class ToastUtil {

	private ToastUtil() {
	}

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	private static void show(final Context context, final String text, final int duration) {
		Runnable toast = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			toast.run();
		} else {
			MainHandler.getInstance().post(toast);
		}
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void showRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	public static void showMessage(Context context, String text) {
		show(context, text);
	}

	public static void showLong(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}
}
