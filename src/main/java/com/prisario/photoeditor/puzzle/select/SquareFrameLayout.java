/*
 * A FrameLayout that sets one side from the other by a ratio read from XML attributes. In width
 * mode the height follows the width; in height mode the width follows the height.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.photoeditor.StyleableRes;

public class SquareFrameLayout extends FrameLayout {
	
	public static int MODE_WIDTH = 0;
	public static int MODE_HEIGHT = 1;
	
	private int mode = MODE_WIDTH;
	/**
	 * Defaults to 1, which gives a square when the attribute is absent.
	 */
	private float ratio = 1;
	
	
	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
        	TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.SquareFrameLayout);
            ratio = a.getFloat(StyleableRes.SquareFrameLayout_ratio, 1);
            mode = a.getInt(StyleableRes.SquareFrameLayout_mode, MODE_WIDTH);
            a.recycle();
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mode == MODE_WIDTH) {
			// Example: a width of 300 px with ratio 1.5 forces an exact height of 450 px.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (ratio * MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY);
		} else if (mode == MODE_HEIGHT) {
			// Example: a height of 300 px with ratio 1.5 forces an exact width of 200 px. Any
			// other mode value leaves both specs unchanged.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) / ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
