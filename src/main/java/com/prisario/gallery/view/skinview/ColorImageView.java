package com.prisario.gallery.view.skinview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.gallery.group.ColorManager;

/**
 * A check mark: drawn in the skin colour while checked, as it is while not.
 */
public class ColorImageView extends AppCompatImageView {

    public ColorImageView(Context context) {
        super(context);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            setColorFilter(ColorManager.getInstance().createColorFilter());
        } else {
            clearColorFilter();
        }
    }
}
