package com.prisario.photoeditor.view.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be dragged and pinch-zoomed inside it. The gesture transform is
 * kept by the attacher and drawn over the scale type's own fitting; a tap performs a click, and a
 * selected view shows a frame.
 */
public class PhotoView extends ImageView
{
	private final PhotoViewAttacher attacher;
	private final Paint framePaint = new Paint();

	public PhotoView(Context context)
	{
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.attacher = new PhotoViewAttacher(this);
		this.framePaint.setStyle(Paint.Style.STROKE);
		this.framePaint.setColor(0xFFFFC107);
		this.framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public final PhotoViewAttacher getAttacher()
	{
		return this.attacher;
	}

	/**
	 * Zoom and drag are on by default; when off, a touch only clicks.
	 */
	public final void setZoomable(boolean zoomable)
	{
		this.attacher.setZoomable(zoomable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return this.attacher.onTouch(event);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = canvas.save();
		canvas.concat(this.attacher.getDrawMatrix());
		super.onDraw(canvas);
		canvas.restoreToCount(count);
		if (isSelected())
		{
			float inset = this.framePaint.getStrokeWidth() / 2;
			canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, this.framePaint);
		}
	}
}
