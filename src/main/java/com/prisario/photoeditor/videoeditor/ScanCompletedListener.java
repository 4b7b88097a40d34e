package com.prisario.photoeditor.videoeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Once the saved clip is scanned, closes the progress dialog on the UI thread and sets result 4,
 * on which the viewer that asked for the cut (request 4) rescans its media.
 */
final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener, Runnable {

    final VideoSaveListener listener;

    ScanCompletedListener(VideoSaveListener from) {
        listener = from;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        listener.activity.runOnUiThread(this);
    }

    @Override
    public final void run() {
        if (listener.activity.progressDialog != null) {
            listener.activity.progressDialog.dismiss();
        }
        listener.activity.setResult(4);
    }
}
