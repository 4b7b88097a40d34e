package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.puzzle.editor.free.FreeLayoutInfo;

/**
 * One sticker of a StickerView: a box of its own size, placed on the view by a matrix, that shows
 * its drawable centre-cropped.
 */
public class StickerImageTarget
{
	private final Matrix matrix = new Matrix();
	private final Matrix inverse = new Matrix();
	private final float[] point = new float[2];
	private StickerView view;
	private FreeLayoutInfo info;
	private StickerListener listener;
	private Drawable drawable;
	private float width;
	private float height;
	private boolean placed;

	public final void setListener(StickerListener listener)
	{
		this.listener = listener;
	}

	final StickerListener getListener()
	{
		return this.listener;
	}

	/**
	 * The live matrix from the box to the view; call invalidate after changing it.
	 */
	public final Matrix getMatrix()
	{
		return this.matrix;
	}

	/**
	 * Takes the place of the one from the layout info. Null is ignored.
	 */
	public final void setMatrix(Matrix matrix)
	{
		if (matrix != null)
		{
			this.matrix.set(matrix);
			this.placed = true;
			invalidate();
		}
	}

	/**
	 * The box centre, in box coordinates.
	 */
	public final void getCenter(PointF center)
	{
		center.set(this.width / 2, this.height / 2);
	}

	/**
	 * Maps the point from box to view coordinates in place; src and dst are scratch arrays of two.
	 */
	public final void mapPoints(PointF p, float[] dst, float[] src)
	{
		src[0] = p.x;
		src[1] = p.y;
		this.matrix.mapPoints(dst, src);
		p.set(dst[0], dst[1]);
	}

	public final void invalidate()
	{
		if (this.view != null)
		{
			this.view.invalidate();
		}
	}

	public final void setImageDrawable(Drawable drawable)
	{
		this.drawable = drawable;
		invalidate();
	}

	final void attach(StickerView view, FreeLayoutInfo info)
	{
		this.view = view;
		this.info = info;
	}

	/**
	 * Sizes the box from the layout info for a view of the given size: its width is a share of the
	 * view's, its height that times the ratio (1 when unset). Unless a matrix was set, the box is
	 * centred on the info's centre, given as shares of the view, and turned by its rotation.
	 */
	final void place(int viewWidth, int viewHeight)
	{
		this.width = this.info.width * viewWidth;
		this.height = this.width * (this.info.ratio > 0 ? this.info.ratio : 1);
		if (!this.placed)
		{
			float cx = this.info.centerX * viewWidth;
			float cy = this.info.centerY * viewHeight;
			this.matrix.setTranslate(cx - this.width / 2, cy - this.height / 2);
			this.matrix.postRotate(this.info.rotate, cx, cy);
			this.placed = true;
		}
	}

	final boolean contains(float x, float y)
	{
		this.point[0] = x;
		this.point[1] = y;
		this.matrix.invert(this.inverse);
		this.inverse.mapPoints(this.point);
		return this.point[0] >= 0 && this.point[0] <= this.width && this.point[1] >= 0 && this.point[1] <= this.height;
	}

	/**
	 * The box's top-right corner in view coordinates.
	 */
	final float[] getCorner()
	{
		float[] corner = { this.width, 0 };
		this.matrix.mapPoints(corner);
		return corner;
	}

	final void draw(Canvas canvas)
	{
		int count = canvas.save();
		canvas.concat(this.matrix);
		canvas.clipRect(0, 0, this.width, this.height);
		if (this.drawable != null)
		{
			int dw = this.drawable.getIntrinsicWidth();
			int dh = this.drawable.getIntrinsicHeight();
			if (dw <= 0 || dh <= 0)
			{
				this.drawable.setBounds(0, 0, (int) this.width, (int) this.height);
			} else
			{
				float scale = Math.max(this.width / dw, this.height / dh);
				int left = Math.round((this.width - dw * scale) / 2);
				int top = Math.round((this.height - dh * scale) / 2);
				this.drawable.setBounds(left, top, left + Math.round(dw * scale), top + Math.round(dh * scale));
			}
			this.drawable.draw(canvas);
		}
		canvas.restoreToCount(count);
	}

	final void drawFrame(Canvas canvas, Paint paint)
	{
		int count = canvas.save();
		canvas.concat(this.matrix);
		canvas.drawRect(0, 0, this.width, this.height, paint);
		canvas.restoreToCount(count);
	}
}
