/*
 * Replaces one measure spec with an EXACTLY size derived from the other spec's size, then lets
 * FrameLayout measure its children with that pair. setRatio changes the shape and requests a new
 * layout pass.
 */
package com.prisario.gallery.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose free side follows its given side by a ratio (SquareRatio); square until one is set.
 */
public class SquareFrameLayout extends FrameLayout {

    private SquareRatio ratio = SquareRatio.of(SquareRatio.WIDTH, 1f);

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(SquareRatio ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the given side's size is read; its mode is ignored. With HEIGHT, a height of 400 at
        // 0.75 gives a width of 300. With the width given, a width of 300 at 0.75 gives a height
        // of 400.
        if (ratio.fixedSide == SquareRatio.HEIGHT) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio.ratio), MeasureSpec.EXACTLY);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio.ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
