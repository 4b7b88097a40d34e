package com.prisario.photoeditor.ui;

import android.view.View;

/**
 * Shows the crop frame over the photo once the photo view has it.
 */
final class CropReadyRunnable implements Runnable {
    final CropBitmapRunnable outer;

    CropReadyRunnable(CropBitmapRunnable cropBitmapRunnable) {
        this.outer = cropBitmapRunnable;
    }

    @Override
    public final void run() {
        PhotoCropActivity activity = outer.outer.activity;
        activity.cropView.setPhotoBounds(activity.photoView.getPhotoBounds());
        activity.cropView.setVisibility(View.VISIBLE);
    }
}
