package com.prisario.photoeditor.model;

import android.graphics.Bitmap;

/**
 * Receives the bitmap a LoadBitmapTask decoded, on the UI thread; null when the load failed.
 */
public interface BitmapListener {
    void onBitmapLoaded(Bitmap bitmap);
}
