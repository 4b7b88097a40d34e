/*
 * Handles the save tap on the crop screen. The tap does nothing until a source holder exists, and
 * after that it starts at most one crop.
 */
package com.prisario.photoeditor.ui;

import android.view.View;

final class CropClickListener implements View.OnClickListener {
    final PhotoCropActivity activity;

    CropClickListener(PhotoCropActivity cropActivity) {
        this.activity = cropActivity;
    }

    public final void onClick(View view) {
        if (activity.cropBitmapHolder != null && !activity.cropStarted) {
            // The flag is set before the crop is queued, so a second tap cannot queue another
            // crop.
            activity.cropStarted = true;
            activity.showLoading();
            activity.photoView.queue(
                    new CropApplyRunnable(activity));
        }
    }
}
