/*
 * Enlarges a view's touch target by installing a TouchDelegate on its parent once the view has a
 * position.
 */
package com.prisario.photoeditor.model;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtils
{
	/**
	 * Once the view is laid out, its parent passes touches within the given margins around it to
	 * the view.
	 */
	public static void expandTouchArea(View view, int left, int top, int right, int bottom)
	{
		// Posting defers the work to the view's message queue, after layout, so getHitRect sees
		// real bounds.
		view.post(new TouchAreaRunnable(view, left, top, right, bottom));
	}

	private static final class TouchAreaRunnable implements Runnable
	{
		private final View view;
		private final int left;
		private final int top;
		private final int right;
		private final int bottom;

		TouchAreaRunnable(View view, int left, int top, int right, int bottom)
		{
			this.view = view;
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		@Override
		public void run()
		{
			// A view without a View parent gets no delegate.
			if (this.view.getParent() instanceof View)
			{
				Rect rect = new Rect();
				this.view.getHitRect(rect);
				// A hit rect of (10,10,50,50) with all margins 5 becomes (5,5,55,55); the new
				// delegate replaces any the parent already had.
				rect.set(rect.left - this.left, rect.top - this.top, rect.right + this.right, rect.bottom + this.bottom);
				((View) this.view.getParent()).setTouchDelegate(new TouchDelegate(rect, this.view));
			}
		}
	}
}
