package com.prisario.photoeditor.ui;

/**
 * Runs on the photo view's GL thread before it pauses. The photo is dropped; the next resume
 * loads it again.
 */
final class CropPauseRunnable implements Runnable {
    final PhotoCropActivity activity;

    CropPauseRunnable(PhotoCropActivity cropActivity) {
        this.activity = cropActivity;
    }

    @Override
    public final void run() {
        activity.photoView.setPhoto(null, false);
        if (activity.cropBitmapHolder != null) {
            activity.cropBitmapHolder.clear();
            activity.cropBitmapHolder = null;
        }
    }
}
