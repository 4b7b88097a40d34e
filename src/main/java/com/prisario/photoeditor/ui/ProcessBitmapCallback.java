/*
 * Writes the bitmap requested for saving to the editor's temp path with BitmapSaveTask on a cached
 * thread pool, and PhotoUriListener receives the saved uri. It reaches the activity through
 * ShowProcessRunnable and SaveClickRunnable.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.view.render.BitmapCallback;

import java.util.concurrent.Executors;

final class ProcessBitmapCallback implements BitmapCallback {
    final ShowProcessRunnable outer;

    ProcessBitmapCallback(ShowProcessRunnable showProcessRunnable) {
        this.outer = showProcessRunnable;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        PhotoUriListener uriListener = new PhotoUriListener(this);
        new BitmapSaveTask(outer.outer.activity,
                outer.outer.activity.tempPath, uriListener).executeOnExecutor(
                Executors.newCachedThreadPool(), bitmap);
    }
}
