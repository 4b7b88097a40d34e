package com.prisario.photoeditor.view.render;

import android.graphics.Bitmap;

/**
 * Receives a copy of the photo being edited, on the UI thread. The receiver owns the copy.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
