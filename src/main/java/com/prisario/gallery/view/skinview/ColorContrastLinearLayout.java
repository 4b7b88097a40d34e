package com.prisario.gallery.view.skinview;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import skin.library.theme.manager.ThemeManager2;

/**
 * No constructor applies a color. The background changes only on a notification received while
 * attached.
 */
public class ColorContrastLinearLayout extends LinearLayout implements SkinChangeListener {
	public ColorContrastLinearLayout(Context context) {
		super(context);
	}

	public ColorContrastLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorContrastLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onSkinChanged(int skinColor) {
		int backgroundColor = ThemeManager2.getInstance().getBackgroundColor();
		// A missing or plain-color background is replaced by the solid theme color. Any other
		// drawable keeps its image and is tinted.
		if (getBackground() == null || getBackground() instanceof ColorDrawable) {
			setBackgroundColor(backgroundColor);
		} else {
			getBackground().setColorFilter(new LightingColorFilter(backgroundColor, 1));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		ThemeManager2.getInstance().addListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ThemeManager2.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}
}
