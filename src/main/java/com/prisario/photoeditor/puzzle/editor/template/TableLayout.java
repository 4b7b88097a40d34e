package com.prisario.photoeditor.puzzle.editor.template;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A grid of equal cells with the spacing between and around them. Each child covers the cells its
 * LayoutParams name. The table keeps its aspect ratio (width over height) within the space it
 * gets, and its touches go to a TableTouchHandler, which swaps a cell dragged onto another.
 */
public final class TableLayout extends ViewGroup
{
	private final TableTouchHandler touchHandler;
	private int rowCount = 1;
	private int columnCount = 1;
	private float aspectRatio = 1.0F;
	private int spacing;

	public TableLayout(Context context)
	{
		super(context);
		this.touchHandler = new TableTouchHandler(this);
		// A table narrower than its holder, held back by the height, stays centred.
		((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
	}

	public final void setGridSize(int rowCount, int columnCount)
	{
		this.rowCount = Math.max(1, rowCount);
		this.columnCount = Math.max(1, columnCount);
		requestLayout();
	}

	public final void setAspectRatio(float aspectRatio)
	{
		this.aspectRatio = aspectRatio;
		requestLayout();
	}

	public final void setSpacing(int spacing)
	{
		this.spacing = spacing;
		requestLayout();
		invalidate();
	}

	public final void setSwapCallback(SwapCallback swapCallback)
	{
		this.touchHandler.setListener(swapCallback);
	}

	/**
	 * The view to show: the table inside the frame that also holds the drag image.
	 */
	public final View getTouchContainer()
	{
		return this.touchHandler.getContainer();
	}

	/**
	 * Drops the selection marks, so a drawing of the table shows the pictures alone.
	 */
	public final void prepareForDrawing()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).setSelected(false);
		}
	}

	/**
	 * Redraws the table without selection marks, e.g. after a cell's menu closes.
	 */
	public final void refresh()
	{
		prepareForDrawing();
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		return this.touchHandler.handleTouch(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = Math.round(width / this.aspectRatio);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > heightSize)
		{
			height = heightSize;
			width = Math.round(height * this.aspectRatio);
		}
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			child.measure(MeasureSpec.makeMeasureSpec(span(width, this.columnCount, params.column, params.columnSpan)[1], MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(span(height, this.rowCount, params.row, params.rowSpan)[1], MeasureSpec.EXACTLY));
		}
	}

	/**
	 * Start and length of the cells start to start + count - 1 of a side of the given size cut into
	 * total cells.
	 */
	private int[] span(int size, int total, int start, int count)
	{
		float cell = (size - this.spacing * (total + 1)) / (float) total;
		int from = Math.round(this.spacing + start * (cell + this.spacing));
		int to = Math.round(this.spacing + (start + count) * (cell + this.spacing) - this.spacing);
		return new int[] { from, Math.max(0, to - from) };
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			int left = span(r - l, this.columnCount, params.column, params.columnSpan)[0];
			int top = span(b - t, this.rowCount, params.row, params.rowSpan)[0];
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new LayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		return new LayoutParams();
	}

	/**
	 * A child's cells: first row and column, and how many of each it covers (1 each unless set).
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams
	{
		public int row;
		public int column;
		public int rowSpan = 1;
		public int columnSpan = 1;

		public LayoutParams()
		{
			super(MATCH_PARENT, MATCH_PARENT);
		}

		@Override
		public String toString()
		{
			return "Cell{row=" + this.row + ", column=" + this.column + ", rowSpan=" + this.rowSpan + ", columnSpan=" + this.columnSpan + '}';
		}
	}
}
