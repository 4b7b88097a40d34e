package com.prisario.gallery.view.skinview;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;

import com.prisario.gallery.group.ColorManager;

public class ColorContrastImageView extends androidx.appcompat.widget.AppCompatImageView implements SkinView {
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
        setColor(ColorManager.getInstance().getColor());
    }

    /**
     * skinColor is ignored and the contrast color is read from ColorManager. Because color starts
     * at 0, a contrast color of 0 is never applied.
     */
    @Override
    public void setColor(int skinColor) {
		int newColor = ColorManager.getInstance().getTitleColor();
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
		// Registered only while attached; registering applies the current color.
		ColorManager.getInstance().register(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ColorManager.getInstance().unregister(this);
		super.onDetachedFromWindow();
	}
}
