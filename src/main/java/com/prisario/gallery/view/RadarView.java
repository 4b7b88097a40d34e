/*
 * Draws three evenly spaced rings and a translucent 30-degree wedge in the ColorManager colour.
 * start() posts a runnable that advances the angle by 12 degrees every 40 ms and redraws the view.
 * stop() and detaching from the window clear the flag and remove the pending runnable.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.gallery.group.ColorManager;

/**
 * The similar-photo scan's radar: rings around the centre and a beam that turns while the scan
 * runs, from start() until stop().
 */
public class RadarView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Degrees at which the wedge ends, kept between 0 and 359 by the modulo.
     */
    private float angle;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Each run reposts itself only while the flag is set, so the loop ends once stop()
            // clears it.
            if (running) {
                // At 12 degrees per 40 ms step, a full turn takes 30 steps, about 1.2 seconds.
                angle = (angle + 12) % 360;
                invalidate();
                postDelayed(this, 40);
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);
        beamPaint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        // The guard stops a second start() from posting another runnable that would double the
        // speed.
        if (!running) {
            running = true;
            postDelayed(turn, 40);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Two pixels are kept back so the 2-pixel ring stroke is not clipped at the edge; a view 4
        // pixels or smaller in either dimension draws nothing.
        float radius = Math.min(cx, cy) - 2;
        if (radius <= 0) {
            return;
        }
        int color = ColorManager.getInstance().getColor();
        ringPaint.setColor(color);
        for (int i = 1; i <= 3; i++) {
            // The radii are one third, two thirds and all of radius: with radius 90, the rings
            // fall at 30, 60 and 90.
            canvas.drawCircle(cx, cy, radius * i / 3f, ringPaint);
        }
        // The beam: a quarter-transparent wedge of 30 degrees ending at the current angle.
        beamPaint.setColor((color & 0x00FFFFFF) | 0x40000000);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle - 30, 30, true, beamPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the repost loop from running after the view has left the window.
        stop();
        super.onDetachedFromWindow();
    }
}
