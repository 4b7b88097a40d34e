/*
 * Ends the crop screen after BitmapSaveTask finishes. It hides the loading dialog and returns the
 * saved uri as the activity result.
 */
package com.prisario.photoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prisario.photoeditor.model.UriCallback;

final class SaveUriCallback implements UriCallback {
    final CropApplyRunnable outer;

    SaveUriCallback(CropApplyRunnable cropApplyRunnable) {
        this.outer = cropApplyRunnable;
    }

    @Override
    public final void onSaved(Uri uri) {
        outer.activity.hideLoading();
        // A null uri means nothing was saved, so the activity finishes without setting RESULT_OK.
        if (uri != null) {
            Intent resultIntent = new Intent();
            resultIntent.setData(uri);
            outer.activity.setResult(Activity.RESULT_OK,
                    resultIntent);
        }
        outer.activity.finish();
    }
}
