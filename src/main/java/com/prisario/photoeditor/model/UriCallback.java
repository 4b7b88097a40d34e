package com.prisario.photoeditor.model;

import android.net.Uri;

/**
 * Receives the media store uri of the file a BitmapSaveTask wrote, on the UI thread; null when
 * the save failed.
 */
public interface UriCallback {
    void onSaved(Uri uri);
}
