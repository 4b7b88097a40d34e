/*
 * Text view that takes ColorManager's title color for its text, and optionally for its compound
 * drawables and background, while it is registered between attach and detach. Only the
 * two-argument constructor reads the three XML switches; the other constructors keep the defaults,
 * which tint the text alone.
 */
package com.prisario.gallery.view.skinview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.prisario.gallery.group.ColorManager;

import photo.album.hd.gallery.quickpic.R;

public class ColorTitleTextView extends androidx.appcompat.widget.AppCompatTextView implements SkinView {
    private boolean tintText = true;
    private boolean tintBackground = false;
    private boolean tintDrawables = false;

    public ColorTitleTextView(Context context) {
        super(context);
    }

    public ColorTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.ColorTitleTextView);

        // Indices are positions in R.styleable.ColorTitleTextView; absent attributes keep the
        // field defaults.
        this.tintText = typedArray.getBoolean(2, tintText);
        this.tintDrawables = typedArray.getBoolean(1, tintDrawables);
        this.tintBackground = typedArray.getBoolean(0, tintBackground);

        // The TypedArray is returned to the pool and must not be read after this.
        typedArray.recycle();
    }

    public ColorTitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The argument is replaced by the contrast color from ColorManager. Nothing is tinted until the
     * view is attached, when ColorManager applies the current color.
     */
    @Override
    public void setColor(int color) {
        color = ColorManager.getInstance().getTitleColor();
        if (tintText) {
            setTextColor(color);
        }
        if (tintDrawables) {
            // Compound drawables come in left, top, right, bottom order, and any slot left unset
            // is null.
            for (Drawable drawable : getCompoundDrawables()) {
                if (drawable != null) {
                    LightingColorFilter colorFilter = new LightingColorFilter(color, 1);
                    drawable.setColorFilter(colorFilter);
                }
            }
        }
        if (tintBackground) {
            // An existing background keeps its shape and is multiplied by the color, while a view
            // with no background gets a solid fill.
            if (getBackground() != null) {
                getBackground().setColorFilter(new LightingColorFilter(color, 1));
            } else {
                setBackgroundColor(color);
            }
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
