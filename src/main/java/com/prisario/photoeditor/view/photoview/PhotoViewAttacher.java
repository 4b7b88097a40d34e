package com.prisario.photoeditor.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Keeps a PhotoView's gesture transform: a scale of 1 to 4 and a shift that never shows a gap
 * the picture could cover.
 */
public final class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements
		ScaleGestureDetector.OnScaleGestureListener
{
	private static final float MAX_SCALE = 4.0F;

	private final PhotoView view;
	private final Matrix transform = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final RectF rect = new RectF();
	private final float[] values = new float[9];
	private boolean zoomable = true;
	/**
	 * A gesture counts only from its down event on this view. A table hands a cell the up of a
	 * drag that began elsewhere, which must not click it.
	 */
	private boolean touching;

	PhotoViewAttacher(PhotoView view)
	{
		this.view = view;
		this.gestureDetector = new GestureDetector(view.getContext(), this);
		this.scaleDetector = new ScaleGestureDetector(view.getContext(), this);
	}

	final void setZoomable(boolean zoomable)
	{
		this.zoomable = zoomable;
		if (!zoomable)
		{
			setTransformMatrix(null);
		}
	}

	/**
	 * A copy of the current transform.
	 */
	public final Matrix getTransformMatrix()
	{
		return new Matrix(this.transform);
	}

	/**
	 * Null resets the picture to the plain fit of its scale type.
	 */
	public final void setTransformMatrix(Matrix matrix)
	{
		if (matrix == null)
		{
			this.transform.reset();
		} else
		{
			this.transform.set(matrix);
		}
		this.view.invalidate();
	}

	final Matrix getDrawMatrix()
	{
		return this.transform;
	}

	final boolean onTouch(MotionEvent event)
	{
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
		{
			this.touching = true;
		}
		if (this.touching)
		{
			if (this.zoomable)
			{
				this.scaleDetector.onTouchEvent(event);
			}
			this.gestureDetector.onTouchEvent(event);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			this.touching = false;
		}
		return true;
	}

	private float getScale()
	{
		this.transform.getValues(this.values);
		return (float) Math.hypot(this.values[Matrix.MSCALE_X], this.values[Matrix.MSKEW_Y]);
	}

	/**
	 * Shifts the picture back so it covers the view on each axis where it is large enough, and
	 * centres it on an axis where it is not.
	 */
	private void checkBounds()
	{
		Drawable drawable = this.view.getDrawable();
		if (drawable == null)
		{
			return;
		}
		this.rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		this.view.getImageMatrix().mapRect(this.rect);
		this.rect.offset(this.view.getPaddingLeft(), this.view.getPaddingTop());
		this.transform.mapRect(this.rect);
		this.transform.postTranslate(shift(this.rect.left, this.rect.right, this.view.getWidth()),
				shift(this.rect.top, this.rect.bottom, this.view.getHeight()));
	}

	private static float shift(float start, float end, int size)
	{
		if (end - start <= size)
		{
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0)
		{
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public final boolean onDown(MotionEvent e)
	{
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		this.view.performClick();
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (this.zoomable && !this.scaleDetector.isInProgress())
		{
			this.transform.postTranslate(-distanceX, -distanceY);
			checkBounds();
			this.view.invalidate();
		}
		return true;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector)
	{
		float scale = getScale();
		float target = Math.max(1.0F, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
		this.transform.postScale(target / scale, target / scale, this.view.getWidth() / 2.0F,
				this.view.getHeight() / 2.0F);
		checkBounds();
		this.view.invalidate();
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector)
	{
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector)
	{
	}
}
