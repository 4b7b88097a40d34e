package com.lb.library.progress;

import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * How ProgressDialogHelper draws its dialog. Sizes are pixels; width and height may be
 * ViewGroup.LayoutParams constants.
 */
public final class ProgressConfig {

	public int width = -2;
	public int height = -2;
	public Drawable background;
	public float dimAmount;
	public boolean cancelable;
	public boolean cancelOnTouchOutside;
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;

	/** the spinning image; the platform's progress wheel when null */
	public Drawable progressDrawable;
	public int progressSize;
	/** 1 turns progressDrawable round and round; 0 leaves it still */
	public int animationType;
	public long animationDuration = 1000;
	public Interpolator interpolator;

	/** a "loading" line under the image */
	public boolean showMessage;
	public float textSize;
	public int textMargin;
}
