package com.lb.library;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts from a string or a string resource. The show* names are the forms the
 * callers use; each shows one short toast.
 */
public final class ToastUtil {

	private ToastUtil() {
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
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
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
	}
}
