/*
 * Sets a view's background drawable with View.setBackground, passing it unchanged.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtil {

	private ViewUtil() {
	}

	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}
}
