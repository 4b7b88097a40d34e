/*
 * A Glide bitmap transformation that rotates each decoded picture by the fixed number of degrees
 * given at construction. It skips the work when the angle is a whole turn.
 */
package com.prisario.gallery.module.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Turns a loaded picture by the orientation its media row holds (0, 90, 180 or 270 degrees).
 */
public class MediaTypeTransformation extends BitmapTransformation {

    private final int degrees;

    public MediaTypeTransformation(Context context, int degrees) {
        super(context);
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Any multiple of 360, such as 0, 360 or -360, returns the loaded bitmap itself, so no new
        // bitmap is made.
        if (degrees % 360 == 0) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering (true) smooths the rotated pixels; a 90 or 270 turn swaps the width and the
        // height in the result.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // The angle is part of the id so Glide caches each rotation separately, e.g.
        // MediaTypeTransformation90.
        return "MediaTypeTransformation" + degrees;
    }
}
