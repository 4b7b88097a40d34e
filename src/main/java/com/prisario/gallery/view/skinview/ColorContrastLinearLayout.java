/*
 * Linear layout whose background follows ColorManager's main color. It registers with ColorManager
 * on attach and unregisters on detach.
 */
package com.prisario.gallery.view.skinview;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prisario.gallery.group.ColorManager;

public class ColorContrastLinearLayout extends LinearLayout implements SkinView {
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
	public void setColor(int skinColor) {
		// The argument is ignored. A missing background or a plain ColorDrawable is replaced by a
		// solid color, while any other drawable keeps its shape and is multiplied by the color
		// through a LightingColorFilter.
		int backgroundColor = ColorManager.getInstance().getColor();
		if (getBackground() == null || getBackground() instanceof ColorDrawable) {
			setBackgroundColor(backgroundColor);
		} else {
			getBackground().setColorFilter(new LightingColorFilter(backgroundColor, 1));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		ColorManager.getInstance().register(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ColorManager.getInstance().unregister(this);
		super.onDetachedFromWindow();
	}
}
