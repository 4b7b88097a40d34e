package com.prisario.gallery.view.subscaleview;

import android.graphics.Bitmap;

/**
 * What a ScaleImageView shows: an image file or a decoded bitmap.
 */
public final class ImageSource {

    final String path;
    final Bitmap bitmap;

    private ImageSource(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public static ImageSource fromPath(String path) {
        return new ImageSource(path, null);
    }

    public static ImageSource fromBitmap(Bitmap bitmap) {
        return new ImageSource(null, bitmap);
    }
}
