/*
 * Takes the bitmap loaded for the crop screen and hides the loading dialog. It then queues the
 * holder setup on the photo view, so the setup runs in the view's own queue.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapListener;

final class CropBitmapListener implements BitmapListener {
    final PhotoCropActivity activity;

    CropBitmapListener(PhotoCropActivity cropActivity) {
        this.activity = cropActivity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        activity.hideLoading();
        activity.photoView.queue(new CropBitmapRunnable(this, bitmap));
    }
}
