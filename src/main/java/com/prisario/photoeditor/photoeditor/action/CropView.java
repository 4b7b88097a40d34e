/*
 * Keeps the crop as fractions and maps them onto photoBounds, the photo's rectangle in view
 * pixels, whenever it draws or hit-tests. A touch down picks which edges the drag moves. Each move
 * turns the pixel delta into fractions, and drag clamps the result to the photo and to a minimum
 * size. setPhotoBounds must come first: with empty bounds nothing draws and touches are refused.
 */
package com.prisario.photoeditor.photoeditor.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the photo. Dragging near an edge or corner moves that edge or corner,
 * dragging inside moves the frame. The bounds are kept as fractions of the photo's size.
 */
public class CropView extends View {
    private final RectF photoBounds = new RectF();
    private final RectF crop = new RectF(0f, 0f, 1f, 1f);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How close in pixels a touch must be to an edge to grab it (24 dp); twice this is also the
     * frame's smallest size.
     */
    private final float touchSlop;
    private boolean dragLeft, dragTop, dragRight, dragBottom, dragAll;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24f * density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * density);
    }

    /**
     * Where the photo is shown in this view; the frame starts over around the whole photo.
     */
    public void setPhotoBounds(RectF bounds) {
        photoBounds.set(bounds);
        crop.set(0f, 0f, 1f, 1f);
        invalidate();
    }

    public RectF getCropBounds() {
        return new RectF(crop);
    }

    /**
     * Maps the fractions to view pixels: with the photo running from 100 to 500 across, a left of
     * 0.25 lies at 200.
     */
    private RectF frame() {
        return new RectF(photoBounds.left + crop.left * photoBounds.width(),
                photoBounds.top + crop.top * photoBounds.height(),
                photoBounds.left + crop.right * photoBounds.width(),
                photoBounds.top + crop.bottom * photoBounds.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photoBounds.isEmpty()) {
            return;
        }
        RectF frame = frame();
        // The four strips shade the photo outside the frame: full-width bands above and below,
        // then the left and right pieces between the frame's top and bottom, so no area is shaded
        // twice.
        canvas.drawRect(photoBounds.left, photoBounds.top, photoBounds.right, frame.top, shadePaint);
        canvas.drawRect(photoBounds.left, frame.bottom, photoBounds.right, photoBounds.bottom, shadePaint);
        canvas.drawRect(photoBounds.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, photoBounds.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photoBounds.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF frame = frame();
                dragLeft = Math.abs(x - frame.left) < touchSlop;
                // When both side edges are within reach, as on a narrow frame, the left one wins;
                // top likewise wins over bottom. A touch near one side edge and one top or bottom
                // edge moves that corner.
                dragRight = !dragLeft && Math.abs(x - frame.right) < touchSlop;
                dragTop = Math.abs(y - frame.top) < touchSlop;
                dragBottom = !dragTop && Math.abs(y - frame.bottom) < touchSlop;
                // A touch inside the frame but away from every edge moves the whole frame; one
                // outside the frame and away from its edges moves nothing.
                dragAll = !dragLeft && !dragRight && !dragTop && !dragBottom && frame.contains(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Dividing by the photo's size turns pixels into fractions: 40 pixels on a 400
                // pixel wide photo is 0.1.
                drag((x - lastX) / photoBounds.width(), (y - lastY) / photoBounds.height());
                invalidate();
                break;
            default:
                break;
        }
        // Stored on every event, the down included, so the first move measures from the touch
        // down.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Moves the dragged edges by the fractions given, keeping the frame on the photo and at least
     * two touch slops wide and high.
     */
    private void drag(float dx, float dy) {
        // A 48 pixel slop on a 400 pixel photo gives 0.24. The cap at 1 stops a small photo's
        // frame from needing more than the whole photo.
        float minWidth = Math.min(1f, 2f * touchSlop / photoBounds.width());
        float minHeight = Math.min(1f, 2f * touchSlop / photoBounds.height());
        if (dragAll) {
            // The delta is clamped so the frame stops at the photo's edges: with left at 0.1, a
            // move of -0.3 becomes -0.1.
            dx = Math.max(-crop.left, Math.min(1f - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(1f - crop.bottom, dy));
            crop.offset(dx, dy);
            return;
        }
        if (dragLeft) {
            crop.left = Math.max(0f, Math.min(crop.right - minWidth, crop.left + dx));
        } else if (dragRight) {
            crop.right = Math.min(1f, Math.max(crop.left + minWidth, crop.right + dx));
        }
        if (dragTop) {
            crop.top = Math.max(0f, Math.min(crop.bottom - minHeight, crop.top + dy));
        } else if (dragBottom) {
            crop.bottom = Math.min(1f, Math.max(crop.top + minHeight, crop.bottom + dy));
        }
    }
}
