/*
 * Launches the mosaic editor with the current bitmap. The bitmap is saved as JPEG to the same temp
 * file the filter launch uses, and the file's path is passed as the BITMAP extra.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapUtils;
import com.prisario.photoeditor.photoeditor.mosaic.MosaicActivity;
import com.prisario.photoeditor.view.render.BitmapCallback;

import java.io.File;

final class MosaicLaunchCallback implements BitmapCallback {
    final PhotoEditorActivity activity;

    MosaicLaunchCallback(PhotoEditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        Intent mosaicIntent = new Intent(activity, MosaicActivity.class);
        String str = activity.getFilesDir() + "/editor_temp";
        BitmapUtils.saveBitmap(bitmap, new File(str),
                Bitmap.CompressFormat.JPEG);
        mosaicIntent.putExtra(PhotoEditorActivity.BITMAP_EXTRA_KEY, str);
        // Request code 1 routes the result to the onActivityResult branch that turns the returned
        // file into JPEG bytes for resultCallback.
        activity.startActivityForResult(mosaicIntent, 1);
    }
}
