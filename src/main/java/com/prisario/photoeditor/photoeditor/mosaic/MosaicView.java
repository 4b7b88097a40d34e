/*
 * Paints onto a canvas wrapping the photo itself, using a BitmapShader of the brush picture, so
 * strokes replace photo pixels. fit recomputes the photo-to-view matrix and its inverse from the
 * current size before each draw and each touch. Touches are mapped to photo pixels: a down paints
 * a dot and each move paints a line from the last point.
 */
package com.prisario.photoeditor.photoeditor.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo fitted and centred; a finger's strokes copy the brush picture (the same photo
 * with mosaic tiles or blur) into it.
 */
public class MosaicView extends View {
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix toView = new Matrix();
    private final Matrix toPhoto = new Matrix();
    /**
     * The brush's width in view pixels (24 dp); fit turns it into photo pixels.
     */
    private final float brushWidth;
    private Bitmap photo;
    private Canvas photoCanvas;
    private float lastX, lastY;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushWidth = 24f * getResources().getDisplayMetrics().density;
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * The photo must be mutable; it is painted into.
     */
    public void setPhoto(Bitmap photo, Bitmap brush) {
        this.photo = photo;
        photoCanvas = new Canvas(photo);
        setBrush(brush);
        requestLayout();
        invalidate();
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setBrush(Bitmap brush) {
        // The shader has no local matrix, so a stroke at a photo point takes the brush pixel at
        // that same point; CLAMP repeats the brush's edge pixels beyond its size.
        brushPaint.setShader(new BitmapShader(brush, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    private void fit() {
        RectF src = new RectF(0, 0, photo.getWidth(), photo.getHeight());
        toView.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        toView.invert(toPhoto);
        // Keeps the brush the same size on screen: a 4000 pixel wide photo in a 1000 pixel view is
        // scaled by 0.25, so a 48 pixel brush becomes 192 photo pixels.
        brushPaint.setStrokeWidth(toPhoto.mapRadius(brushWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo != null) {
            fit();
            canvas.drawBitmap(photo, toView, photoPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        fit();
        float[] point = {event.getX(), event.getY()};
        toPhoto.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            photoCanvas.drawLine(lastX, lastY, point[0], point[1], brushPaint);
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            photoCanvas.drawPoint(point[0], point[1], brushPaint);
            invalidate();
        }
        // The last point is kept in photo pixels, because the next move draws from it.
        lastX = point[0];
        lastY = point[1];
        return true;
    }
}
