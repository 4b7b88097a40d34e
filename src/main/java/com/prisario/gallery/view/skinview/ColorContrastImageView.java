package com.prisario.gallery.view.skinview;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;

import skin.library.theme.manager.ThemeManager2;

public class ColorContrastImageView extends androidx.appcompat.widget.AppCompatImageView implements SkinChangeListener {
	private int color;
	private boolean colorFilterEnabled = true;

    public ColorContrastImageView(Context context) {
        super(context, null);
    }

    public ColorContrastImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Only this constructor applies the current color; the other two call the superclass directly.
     */
    public ColorContrastImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onSkinChanged(ThemeManager2.getInstance().getSkinColor());
    }

    /**
     * skinColor is ignored and the contrast color is read from ThemeManager2. Because color starts
     * at 0, a contrast color of 0 is never applied.
     */
    @Override
    public void onSkinChanged(int skinColor) {
		int newColor = ThemeManager2.getInstance().getContrastColor();
		if (this.color == newColor)
			return;
		this.color = newColor;
		if (colorFilterEnabled) {
			// Multiplies each channel by color. The add value of 1 raises only blue by 1.
			LightingColorFilter colorFilter = new LightingColorFilter(color, 1);
			setColorFilter(colorFilter);
		}
    }

	@Override
	protected void onAttachedToWindow() {
		// Registered only while attached, so changes made while detached are not applied on
		// reattach.
		ThemeManager2.getInstance().addListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ThemeManager2.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}
}
