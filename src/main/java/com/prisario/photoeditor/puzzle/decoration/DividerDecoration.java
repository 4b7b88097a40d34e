/*
 * Draws a solid-colour divider after each item of a RecyclerView that is laid out in one
 * direction. getItemOffsets reserves dividerSize pixels to the right of each item in horizontal
 * mode, or below it in vertical mode. onDraw then paints the colour into exactly that gap,
 * stretched across the parent's padded extent in the other direction.
 */
package com.prisario.photoeditor.puzzle.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class DividerDecoration extends RecyclerView.ItemDecoration {

	public static final int[] ATTRS = new int[] { android.R.attr.listDivider };
	private int orientation;
	private Drawable divider;
	private int dividerSize;

	/**
	 * Only LinearLayout.HORIZONTAL or VERTICAL is accepted; any other value throws
	 * IllegalArgumentException.
	 */
	public DividerDecoration(int dividerColor, int dividerSize, int orientation) {
        if (orientation != android.widget.LinearLayout.HORIZONTAL && orientation != android.widget.LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = orientation;
            this.dividerSize = dividerSize;
            divider = new ColorDrawable(dividerColor);
            return;
        }
    }

	@Override
	public final void getItemOffsets(Rect outRect, View view,
			RecyclerView parent, RecyclerView.State state) {
		if (orientation == android.widget.LinearLayout.HORIZONTAL) {
			// The last item gets the gap too, so a divider also follows the final item.
			outRect.set(0, 0, dividerSize, 0);
		} else {
			outRect.set(0, 0, 0, dividerSize);
		}
	}

	@Override
	public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		if (orientation == android.widget.LinearLayout.HORIZONTAL) {
			int top = parent.getPaddingTop();
			int bottom = parent.getHeight() - parent.getPaddingBottom();

			int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = parent.getChildAt(i);
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();
				// The strip starts past the child's right margin, inside the offset reserved
				// above. For example, right edge 200, margin 4 and size 2 give a strip from 204 to
				// 206.
				int left = child.getRight() + params.rightMargin;
				int right = left + dividerSize;
				divider.setBounds(left, top, right, bottom);
				divider.draw(canvas);
			}
		} else {
			int left = parent.getPaddingLeft();
			int right = parent.getWidth() - parent.getPaddingRight();
			int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = parent.getChildAt(i);
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();
				// Same placement as the horizontal case, measured below the child's bottom margin.
				int top = child.getBottom() + params.bottomMargin;
				int bottom = top + dividerSize;
				divider.setBounds(left, top, right, bottom);
				divider.draw(canvas);
			}
		}
	}
}
