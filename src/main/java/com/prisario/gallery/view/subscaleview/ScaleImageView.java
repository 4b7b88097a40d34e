package com.prisario.gallery.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows one picture fitted to the view, turned by its orientation. While zoom is enabled, a
 * double tap zooms in (2x) or back, two fingers zoom (1x to 4x) and one finger pans the zoomed
 * picture; a single tap is a click.
 */
public class ScaleImageView extends AppCompatImageView {

    private static final int MAX_SIDE = 2048;
    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private int orientation;
    private boolean zoomEnabled = true;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (needsReset()) {
                    reset();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (needsReset()) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Shows the source turned by orientation degrees, unzoomed. A file is decoded at most
     * MAX_SIDE pixels on its longer side.
     */
    public void setImage(ImageSource source, int orientation) {
        this.orientation = orientation;
        Bitmap bitmap = source.bitmap;
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.path, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(source.path, options);
        }
        setImageBitmap(bitmap);
        zoomMatrix.reset();
        updateFitMatrix();
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            reset();
        }
    }

    /**
     * True while the picture is zoomed or panned.
     */
    public boolean needsReset() {
        return !zoomMatrix.isIdentity();
    }

    public void reset() {
        zoomMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFitMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // A zoomed picture keeps the gesture from the pager, so panning does not turn the page.
        if (needsReset() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void zoomBy(float factor, float x, float y) {
        if (!zoomEnabled) {
            return;
        }
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        float scale = Math.max(1f, Math.min(4f, values[Matrix.MSCALE_X] * factor));
        factor = scale / values[Matrix.MSCALE_X];
        zoomMatrix.postScale(factor, factor, x, y);
        if (scale == 1f) {
            zoomMatrix.reset();
        }
        applyMatrix();
    }

    private void updateFitMatrix() {
        fitMatrix.reset();
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        fitMatrix.postRotate(orientation, image.centerX(), image.centerY());
        fitMatrix.mapRect(image);
        fitMatrix.postTranslate(-image.left, -image.top);
        float scale = Math.min(getWidth() / image.width(), getHeight() / image.height());
        fitMatrix.postScale(scale, scale);
        fitMatrix.postTranslate((getWidth() - image.width() * scale) / 2, (getHeight() - image.height() * scale) / 2);
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix matrix = new Matrix(fitMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
