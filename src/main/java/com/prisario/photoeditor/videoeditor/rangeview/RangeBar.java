package com.prisario.photoeditor.videoeditor.rangeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The video cutter's range bar. The filmstrip is the view's background; on it a start and an end
 * handle mark the range in whole percents of the video, the parts outside the range are dimmed and
 * a line shows the play position. A touch takes the nearer handle and drags it; the handles stay
 * at least one percent apart.
 */
public class RangeBar extends View {

    /**
     * Receives the range each time a handle moves.
     */
    public interface SeekListener {

        void onRangeSeek(int startPercent, int endPercent);
    }

    private final Paint paint = new Paint();
    private RangeListener rangeListener;
    private SeekListener seekListener;
    private int startPercent;
    private int endPercent = 100;
    private float playProgress;
    private boolean draggingStart;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRangeListener(RangeListener listener) {
        rangeListener = listener;
    }

    public void setRangeSeekListener(SeekListener listener) {
        seekListener = listener;
    }

    public void resetRange() {
        startPercent = 0;
        endPercent = 100;
        invalidate();
    }

    /**
     * Moves the play line; the value is a percent of the video.
     */
    public void setPlayProgress(float percent) {
        playProgress = percent;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        int percent = Math.max(0, Math.min(100, Math.round(event.getX() * 100 / getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingStart = Math.abs(percent - startPercent) < Math.abs(percent - endPercent);
                if (rangeListener != null) {
                    rangeListener.onRangeDragStart();
                }
                // falls through: the touched handle jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (draggingStart) {
                    startPercent = Math.min(percent, endPercent - 1);
                } else {
                    endPercent = Math.max(percent, startPercent + 1);
                }
                invalidate();
                if (seekListener != null) {
                    seekListener.onRangeSeek(startPercent, endPercent);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float startX = width * startPercent / 100;
        float endX = width * endPercent / 100;
        float handle = Math.max(height / 8, 4);
        paint.setColor(0xA0000000);
        canvas.drawRect(0, 0, startX, height, paint);
        canvas.drawRect(endX, 0, width, height, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(startX, 0, endX, handle / 2, paint);
        canvas.drawRect(startX, height - handle / 2, endX, height, paint);
        paint.setColor(0xFFFFB300);
        canvas.drawRect(startX, 0, startX + handle, height, paint);
        canvas.drawRect(endX - handle, 0, endX, height, paint);
        float playX = width * playProgress / 100;
        paint.setColor(0xFFE53935);
        canvas.drawRect(playX - handle / 4, 0, playX + handle / 4, height, paint);
    }
}
