/*
 * Builds state-list backgrounds from plain colour drawables.
 */
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectorUtil {

	private SelectorUtil() {
	}

	/**
	 * A button background: translucent grey while pressed, clear otherwise.
	 */
	public static StateListDrawable createDefaultSelector() {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0x33000000));
		// The empty set matches every state and the first match wins, so this entry must come
		// after the pressed one.
		drawable.addState(DrawableStates.NORMAL, new ColorDrawable(0));
		return drawable;
	}
}
