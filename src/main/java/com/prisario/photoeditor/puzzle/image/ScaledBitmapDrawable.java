/*
 * Draws a bitmap through a matrix that onBoundsChange rebuilds whenever the bounds change, so the
 * image fits the bounds according to the scale type. The constructor fixes the scale type to
 * CENTER_CROP, and the shown code never changes it. Alpha and color filter settings go onto the
 * single Paint used for drawing.
 */
package com.prisario.photoeditor.puzzle.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ScaledBitmapDrawable extends Drawable {
    private Bitmap bitmap;
    private Matrix matrix;
    private ImageView.ScaleType scaleType;
    private Paint paint;

    public ScaledBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.matrix = new Matrix();
        this.scaleType = ImageView.ScaleType.CENTER_CROP;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The clip is undone by restore, so it does not affect anything drawn after this drawable.
        canvas.save();
        canvas.clipRect(getBounds());
        canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
        canvas.restore();
    }

    // Rebuilds the bitmap matrix so the bitmap fits the new bounds according to the scale type
    @Override
    protected final void onBoundsChange(Rect rect) {
        float dy = 0.0f;
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        this.matrix.reset();
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            float scale;
            float dx;
            // Comparing cross-products avoids dividing aspect ratios. For example, a 100x50 bitmap
            // in 200x200 bounds gives 20000 > 10000, so scale = 200/50 = 4; the width becomes 400
            // and dx = (200 - 400) * 0.5 = -100, which crops both sides equally.
            if (rect.height() * width > rect.width() * height) {
                scale = ((float) rect.height()) / ((float) height);
                dx = (((float) rect.width()) - (((float) width) * scale)) * 0.5f;
            } else {
                scale = ((float) rect.width()) / ((float) width);
                dy = (((float) rect.height()) - (scale * ((float) height))) * 0.5f;
                dx = 0.0f;
            }
            matrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels by adding 0.5 and truncating, then shifted by
            // the bounds' left and top.
            matrix.postTranslate((int) (dx + 0.5f) + rect.left, (int) (dy + 0.5f) + rect.top);
        } else if (scaleType == ImageView.ScaleType.CENTER) {
            matrix.setTranslate((int) ((rect.width() - width) * 0.5f + 0.5f), (int) ((rect.height() - height) * 0.5f + 0.5f));
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            float scale;
            // CENTER_INSIDE never enlarges: a bitmap that already fits keeps scale 1 and is only
            // centred.
            if (width <= rect.width() && height <= rect.height()) {
                scale = 1.0f;
            } else {
                scale = Math.min(((float) rect.width()) / ((float) width), ((float) rect.height()) / ((float) height));
            }
            float offsetX = (int) ((((float) rect.width()) - (((float) width) * scale)) * 0.5f + 0.5f);
            float offsetY = (int) ((((float) rect.height()) - (((float) height) * scale)) * 0.5f + 0.5f);
            matrix.setScale(scale, scale);
            matrix.postTranslate(offsetX, offsetY);
        }
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, so the drawable is never reported as opaque.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
