/*
 * Loads a bitmap off the main thread. doInBackground passes only the first Uri to
 * BitmapUtils.loadBitmap. onPostExecute, on the UI thread, shows a load-failure toast when the
 * result is null, then hands the result, null included, to the listener.
 */
package com.prisario.photoeditor.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.prisario.photoeditor.StringRes;
import com.lb.library.ToastUtil;

public final class LoadBitmapTask extends AsyncTask<Uri, Object, Bitmap> {
    private final BitmapListener callback;
    private final Context context;

    public LoadBitmapTask(Context context, BitmapListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final Bitmap doInBackground(Uri... uris) {
        return BitmapUtils.loadBitmap(this.context, uris[0]);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.show(this.context, StringRes.load_failed);
        }
        this.callback.onBitmapLoaded(bitmap);
    }
}
