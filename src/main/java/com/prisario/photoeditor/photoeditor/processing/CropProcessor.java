package com.prisario.photoeditor.photoeditor.processing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.prisario.photoeditor.view.render.CropBitmapHolder;

/**
 * Cuts the crop bounds out of a photo. The bounds are fractions of the photo's width and height.
 */
public final class CropProcessor {
    private final RectF bounds = new RectF(0f, 0f, 1f, 1f);

    public void setCropBounds(RectF cropBounds) {
        bounds.set(cropBounds);
    }

    /**
     * Writes the cropped pixels into dst, which takes their size; src stays as it is.
     */
    public void process(CropBitmapHolder src, CropBitmapHolder dst) {
        Bitmap source = src.getBitmap();
        int width = src.getWidth();
        int height = src.getHeight();
        int left = clamp(Math.round(bounds.left * width), 0, width - 1);
        int top = clamp(Math.round(bounds.top * height), 0, height - 1);
        int right = clamp(Math.round(bounds.right * width), left + 1, width);
        int bottom = clamp(Math.round(bounds.bottom * height), top + 1, height);
        Bitmap result = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, -left, -top, null);
        dst.setBitmap(result);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
