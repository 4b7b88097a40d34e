/*
 * Handles the result of a photo save: hides the loading indicator and, only when a URI came back,
 * stores it on the activity and opens PhotoDetailActivity on it.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.net.Uri;

import com.prisario.photoeditor.model.UriCallback;

final class PhotoUriListener implements UriCallback {

    final ProcessBitmapCallback launcher;

    PhotoUriListener(ProcessBitmapCallback from) {
        launcher = from;
    }

    @Override
    public final void onSaved(Uri uri) {
        launcher.outer.outer.activity.hideLoading();
        if (uri != null) {
            Intent intent = new Intent(launcher.outer.outer.activity, PhotoDetailActivity.class);
            // Kept in resultUri so PostEditRunnable can reopen this detail screen later instead of
            // finishing.
            launcher.outer.outer.activity.resultUri = uri;
            intent.setData(uri);
            launcher.outer.outer.activity.startActivityForResult(intent, 23);
        }
    }
}
