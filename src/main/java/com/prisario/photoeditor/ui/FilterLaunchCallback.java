/*
 * Launches the filter editor with the current bitmap. The bitmap is written as JPEG to a file in
 * app storage, and the file's path is passed to the filter activity as the BITMAP extra.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapUtils;
import com.prisario.photoeditor.photoeditor.PhotoEditorFilterActivity;
import com.prisario.photoeditor.view.render.BitmapCallback;

import java.io.File;

final class FilterLaunchCallback implements BitmapCallback {
    final PhotoEditorActivity activity;

    FilterLaunchCallback(PhotoEditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        Intent filterIntent = new Intent(activity, PhotoEditorFilterActivity.class);
        // MosaicLaunchCallback uses the same fixed path, so each launch overwrites the previous
        // temp file.
        String str = activity.getFilesDir() + "/editor_temp";
        BitmapUtils.saveBitmap(bitmap, new File(str),
                Bitmap.CompressFormat.JPEG);
        filterIntent.putExtra(PhotoEditorActivity.BITMAP_EXTRA_KEY, str);
        // Request code 1 sends the result to the branch of onActivityResult that decodes the
        // returned file and passes its bytes to resultCallback.
        activity.startActivityForResult(filterIntent, 1);
    }
}
