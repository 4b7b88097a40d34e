/*
 * Draws a background drawable under a stack of StickerImageTargets and edits them by touch.
 * addSticker places a sticker at once when the view already has a size, otherwise onSizeChanged
 * places it. The touch handler keeps the selected sticker and the last pointer position, span and
 * angle across events, and applies each move to the sticker's matrix as the change since the last
 * event. Long presses come from a GestureDetector fed after the switch, and they report the
 * sticker under the finger, not necessarily the selected one.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.puzzle.editor.free.FreeLayoutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A background with movable stickers over it. A touch picks the top sticker under the finger: one
 * finger moves it, two scale and turn it, a long press tells its listener, and the handle at its
 * top-right corner deletes it.
 */
public class StickerView extends View
{
	/**
	 * Index 0 is drawn first, at the bottom; findSticker searches from the end so a touch picks
	 * the sticker drawn on top.
	 */
	private final List stickers = new ArrayList();
	private final GestureDetector gestureDetector;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The handle hit area is 1.5 times this radius: at density 2 the radius is 24 px and a touch
	 * within 36 px of the corner counts.
	 */
	private final float handleRadius;
	private Drawable drawable;
	private StickerImageTarget selected;
	/**
	 * With one finger down these hold its last position; with two, their midpoint, distance and
	 * angle in degrees.
	 */
	private float lastX;
	private float lastY;
	private float lastSpan;
	private float lastAngle;

	public StickerView(Context context)
	{
		super(context);
		this.gestureDetector = new GestureDetector(context, new LongPressListener());
		float density = context.getResources().getDisplayMetrics().density;
		this.handleRadius = 12 * density;
		this.framePaint.setStyle(Paint.Style.STROKE);
		this.framePaint.setStrokeWidth(2 * density);
		this.framePaint.setColor(0xFFFFC107);
		this.handlePaint.setColor(0xFFE53935);
	}

	public static StickerView create(Context context)
	{
		return new StickerView(context);
	}

	/**
	 * The background, stretched to the view by its own bounds.
	 */
	public final void setDrawable(Drawable drawable)
	{
		this.drawable = drawable;
		if (drawable != null)
		{
			// Before layout the size is 0; onSizeChanged sets the bounds again.
			drawable.setBounds(0, 0, getWidth(), getHeight());
		}
		invalidate();
	}

	public final void addSticker(StickerImageTarget target, FreeLayoutInfo info)
	{
		target.attach(this, info);
		// Without a size the sticker is only attached here and placed in onSizeChanged.
		if (getWidth() > 0)
		{
			target.place(getWidth(), getHeight());
		}
		this.stickers.add(target);
		invalidate();
	}

	/**
	 * The background and stickers without the selection frame; null before the view has a size.
	 */
	public final Bitmap createBitmap()
	{
		if (getWidth() <= 0 || getHeight() <= 0)
		{
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		drawContent(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.drawable != null)
		{
			this.drawable.setBounds(0, 0, w, h);
		}
		for (int i = 0; i < this.stickers.size(); i++)
		{
			((StickerImageTarget) this.stickers.get(i)).place(w, h);
		}
	}

	private void drawContent(Canvas canvas)
	{
		if (this.drawable != null)
		{
			this.drawable.draw(canvas);
		}
		for (int i = 0; i < this.stickers.size(); i++)
		{
			((StickerImageTarget) this.stickers.get(i)).draw(canvas);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		drawContent(canvas);
		if (this.selected != null)
		{
			this.selected.drawFrame(canvas, this.framePaint);
			float[] corner = this.selected.getCorner();
			// The corner is mapped through the sticker's matrix, so the handle follows moves and
			// turns.
			canvas.drawCircle(corner[0], corner[1], this.handleRadius, this.handlePaint);
		}
	}

	private StickerImageTarget findSticker(float x, float y)
	{
		for (int i = this.stickers.size() - 1; i >= 0; i--)
		{
			StickerImageTarget target = (StickerImageTarget) this.stickers.get(i);
			if (target.contains(x, y))
			{
				return target;
			}
		}
		return null;
	}

	private boolean onHandle(float x, float y)
	{
		if (this.selected == null)
		{
			return false;
		}
		float[] corner = this.selected.getCorner();
		return Math.hypot(x - corner[0], y - corner[1]) <= this.handleRadius * 1.5;
	}

	private void readPointers(MotionEvent event)
	{
		int first = 0;
		int second = 1;
		// On a pointer-up the lifted pointer is still in the event, so the first two remaining
		// ones are picked: with three pointers and index 1 lifting, first is 0 and second is 2.
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
		{
			int up = event.getActionIndex();
			first = up == 0 ? 1 : 0;
			second = up <= 1 ? 2 : 1;
		}
		float dx = event.getX(second) - event.getX(first);
		float dy = event.getY(second) - event.getY(first);
		this.lastSpan = (float) Math.hypot(dx, dy);
		this.lastAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
		this.lastX = (event.getX(first) + event.getX(second)) / 2;
		this.lastY = (event.getY(first) + event.getY(second)) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// Checked before the hit test, so a tap on the handle deletes the selected sticker
			// even over another one; with nothing selected it never matches.
			if (onHandle(event.getX(), event.getY()))
			{
				StickerImageTarget removed = this.selected;
				this.stickers.remove(removed);
				this.selected = null;
				invalidate();
				if (removed.getListener() != null)
				{
					removed.getListener().onDelete();
				}
				return true;
			}
			// A down outside every sticker clears the selection.
			this.selected = findSticker(event.getX(), event.getY());
			if (this.selected != null)
			{
				// The touched sticker comes to the top.
				this.stickers.remove(this.selected);
				this.stickers.add(this.selected);
			}
			this.lastX = event.getX();
			this.lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// With two or more pointers left the two-finger state is reread; going down to one
			// finger, the remaining pointer's position is kept so the next move does not jump.
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getPointerCount() > 2)
			{
				readPointers(event);
			} else
			{
				int index = event.getActionIndex() == 0 ? 1 : 0;
				this.lastX = event.getX(index);
				this.lastY = event.getY(index);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.selected != null)
			{
				Matrix matrix = this.selected.getMatrix();
				// Moves by the midpoint's shift, scales by the span ratio and turns by the angle
				// change, both about the new midpoint: a span going from 100 to 150 scales by 1.5.
				if (event.getPointerCount() >= 2)
				{
					float span = this.lastSpan;
					float angle = this.lastAngle;
					float px = this.lastX;
					float py = this.lastY;
					readPointers(event);
					matrix.postTranslate(this.lastX - px, this.lastY - py);
					// Two pointers at the same point give a span of 0, which would divide by zero.
					if (span > 0)
					{
						matrix.postScale(this.lastSpan / span, this.lastSpan / span, this.lastX, this.lastY);
					}
					matrix.postRotate(this.lastAngle - angle, this.lastX, this.lastY);
				} else
				{
					matrix.postTranslate(event.getX() - this.lastX, event.getY() - this.lastY);
					this.lastX = event.getX();
					this.lastY = event.getY();
				}
				invalidate();
			}
			break;
		default:
			break;
		}
		// A delete returns above, so the detector never sees that down.
		this.gestureDetector.onTouchEvent(event);
		// Always true, so the view keeps getting the rest of each gesture.
		return true;
	}

	private final class LongPressListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public void onLongPress(MotionEvent e)
		{
			StickerImageTarget target = findSticker(e.getX(), e.getY());
			if (target != null && target.getListener() != null)
			{
				target.getListener().onLongPress();
			}
		}
	}
}
