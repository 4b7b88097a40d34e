/*
 * Prepares the crop screen once a bitmap has loaded. It wraps the bitmap in a source holder,
 * allocates an empty result holder of the same width and height, and shows the source in the photo
 * view. It then signals readiness on the UI thread.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.view.render.CropBitmapHolder;

final class CropBitmapRunnable implements Runnable {
    final CropBitmapListener outer;
    final Bitmap bitmap;

    CropBitmapRunnable(CropBitmapListener cropBitmapListener, Bitmap input) {
        this.outer = cropBitmapListener;
        bitmap = input;
    }

    @Override
    public final void run() {
        // After a failed load the holders keep their old values; while cropBitmapHolder is still
        // null, CropClickListener ignores taps.
        if (bitmap != null) {
            outer.activity.cropBitmapHolder = CropBitmapHolder.fromBitmap(bitmap);
            outer.activity.cropResult = CropBitmapHolder
                    .create(outer.activity.cropBitmapHolder.getWidth(),
                            outer.activity.cropBitmapHolder.getHeight());
            outer.activity.photoView
                    .setPhoto(outer.activity.cropBitmapHolder, true);
            outer.activity.runOnUiThread(new CropReadyRunnable(this));
        }
    }
}
