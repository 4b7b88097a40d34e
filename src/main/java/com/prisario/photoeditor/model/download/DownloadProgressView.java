/*
 * Shades a tile and shows its download state: setState decides whether this view and the separate
 * state view are visible, and onDraw draws a ring while waiting or downloading. setProgress only
 * stores the fraction and redraws.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers a tile while its file is not ready. States: 0 not downloaded (the state view shows), 1
 * waiting, 2 downloading (a ring shows the progress), 3 ready (the view is gone, so taps reach the
 * tile).
 */
public class DownloadProgressView extends View
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private View stateView;
	private int state;
	private float progress;

	public DownloadProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
		this.paint.setColor(0xFFFFFFFF);
		setBackgroundColor(0x66000000);
	}

	public final void setStateView(View stateView)
	{
		this.stateView = stateView;
		// Reapplies the current state, so a state view attached after setState still gets the
		// right visibility.
		setState(this.state);
	}

	public final int getState()
	{
		return this.state;
	}

	public final void setState(int state)
	{
		this.state = state;
		setVisibility(state == 3 ? GONE : VISIBLE);
		if (this.stateView != null)
		{
			this.stateView.setVisibility(state == 0 ? VISIBLE : GONE);
		}
		invalidate();
	}

	public final void setProgress(float progress)
	{
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (this.state == 1 || this.state == 2)
		{
			// The ring's radius is a third of the shorter side: a 90 by 120 view gets radius 30, a
			// 60 pixel ring centred in the view.
			float size = Math.min(getWidth(), getHeight()) / 3.0F;
			this.ring.set(getWidth() / 2.0F - size, getHeight() / 2.0F - size, getWidth() / 2.0F + size, getHeight() / 2.0F + size);
			// Starting at -90 degrees puts the arc's start at twelve o'clock. Waiting shows a
			// fixed 30 degree arc; downloading sweeps 360 times the progress, so 0.5 draws half a
			// ring.
			canvas.drawArc(this.ring, -90, this.state == 1 ? 30 : 360 * this.progress, false, this.paint);
		}
	}
}
