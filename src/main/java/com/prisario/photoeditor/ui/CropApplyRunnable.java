/*
 * Does the crop and delivers its result. The crop uses the crop view's current bounds to copy from
 * the source holder into the result holder. If another app launched the screen with the crop
 * action, the bitmap goes to a runnable posted on the crop view. Otherwise BitmapSaveTask writes
 * it to the activity's temp path and reports back through SaveUriCallback.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.photoeditor.processing.CropProcessor;

final class CropApplyRunnable implements Runnable {
    final PhotoCropActivity activity;

    CropApplyRunnable(PhotoCropActivity cropActivity) {
        this.activity = cropActivity;
    }

    public final void run() {
        CropProcessor cropProcessor = new CropProcessor();
        cropProcessor.setCropBounds(activity.cropView.getCropBounds());
        cropProcessor.process(activity.cropBitmapHolder,
                activity.cropResult);
        // The result holder's bitmap is read only after process returns, so it holds the cropped
        // pixels.
        Bitmap bitmap = activity.cropResult.getBitmap();
        // Crop requests from other apps get the result written to their output uri
        if (activity.CROP_ACTION.equals(activity.cropIntent
                .getAction())) {
            activity.cropView.post(new SaveOutputRunnable(this, bitmap));
        } else {
            SaveUriCallback uriSaver = new SaveUriCallback(this);
            new BitmapSaveTask(activity, activity.tempPath, uriSaver).execute(bitmap);
        }
    }
}
