/*
 * Adds spacing around the items of a grid-style RecyclerView and paints the gaps. getItemOffsets
 * reads the span count from a GridLayoutManager or StaggeredGridLayoutManager. It splits the
 * spacing between the left and right insets by column, and it gives a top inset only to the
 * positions it flags as isLastRow. onDraw fills the strip below and the strip to the right of each
 * visible child with backgroundPaint.
 */
package com.prisario.photoeditor.puzzle.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class GridSpaceDecoration extends RecyclerView.ItemDecoration {

	private Paint backgroundPaint;
	private int spacing;

	public GridSpaceDecoration(int space) {
		spacing = space;
		backgroundPaint = new Paint(1);
		backgroundPaint.setColor(0);
		backgroundPaint.setStyle(android.graphics.Paint.Style.FILL);
	}

	@Override
	public final void getItemOffsets(Rect outRect, View v,
			RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, v, parent, state);
		// The layout position gives both the column (position % columnCount) and the row tests
		// below.
		int position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewLayoutPosition();
		// Stays -1 when the layout manager is neither grid type.
		int columnCount = -1;
		boolean isLastRow = false;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			columnCount = ((GridLayoutManager) layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			columnCount = ((StaggeredGridLayoutManager) layoutManager)
					.getSpanCount();
		}
		int childSize = parent.getAdapter().getItemCount();
		RecyclerView.LayoutManager parentLayoutManager = parent.getLayoutManager();
		if (parentLayoutManager instanceof GridLayoutManager) {
			// True only when position / columnCount is 0. With 3 columns, positions 0, 1 and 2
			// give true and position 3 gives false.
			isLastRow = (position / columnCount) + 1 == 1;
		} else if (parentLayoutManager instanceof StaggeredGridLayoutManager) {
			int orientation = ((StaggeredGridLayoutManager) parentLayoutManager)
					.getOrientation();
			if (orientation == 1) {
				// Flags the positions in the final, possibly partial, row. With 7 items and 3
				// columns, (7-1)%3+1 = 1 item is in that row, so only position 6 is true.
				isLastRow = position >= childSize - ((childSize - 1) % columnCount + 1);
			} else {
				// Otherwise true for positions one below a multiple of columnCount, such as 2, 5
				// and 8 with 3 columns.
				isLastRow = (position + 1) % columnCount == 0;
			}
		}

		// Each item's left and right insets add up to fraction; spacing 12 with 3 columns gives 8.
		int fraction = (columnCount - 1) * spacing / columnCount;
		int top = 0;
		if (isLastRow) {
			top = (columnCount - 1) * spacing / columnCount;
		}
		// The left inset grows by spacing minus fraction per column. With spacing 12 and 3
		// columns, columns 0, 1 and 2 get left insets of 0, 4 and 8 and right insets of 8, 4 and
		// 0. The bottom inset is always spacing.
		int left = spacing - fraction;
		left *= position % columnCount;
		outRect.set(left, top, fraction - left, spacing);
	}

	@Override
	public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(canvas, parent, state);
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			int left = child.getLeft();
			int right = child.getRight();
			int bottom = child.getBottom() + params.bottomMargin;
			// Here top is the lower edge of the strip, which runs spacing pixels down from the
			// child's bottom margin.
			int top = bottom + spacing;
			if (backgroundPaint != null) {
				canvas.drawRect(left, bottom, right, top, backgroundPaint);
			}

			int l = child.getTop();
			// The right-hand strip reaches spacing below the child, which also covers the corner
			// where the two strips meet.
			int b = child.getBottom() + spacing;
			int lef = child.getRight() + params.rightMargin;
			int r = lef + spacing;
			if (backgroundPaint != null) {
				canvas.drawRect(lef, l, r, b, backgroundPaint);
			}
		}
	}
}
