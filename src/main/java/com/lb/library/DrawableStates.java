package com.lb.library;

/**
 * State sets for StateListDrawable. NORMAL is empty and matches any state, so it must be added
 * after SELECTED. STATE_SELECTED and STATE_DEFAULT are the other names callers use.
 */
public final class DrawableStates {

	public static final int[] SELECTED = { android.R.attr.state_selected };
	public static final int[] NORMAL = {};
	public static final int[] STATE_SELECTED = SELECTED;
	public static final int[] STATE_DEFAULT = NORMAL;

	private DrawableStates() {
	}
}
