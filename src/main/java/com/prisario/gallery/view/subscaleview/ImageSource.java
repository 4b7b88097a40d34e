package com.prisario.gallery.view.subscaleview;

import android.graphics.Bitmap;

/**
 * What a ScaleImageView shows: an image file or a decoded bitmap, as the library's image source.
 */
public final class ImageSource {

    final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    public static ImageSource fromPath(String path) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(path));
    }

    /**
     * The bitmap stays the loader's: the view does not recycle it.
     */
    public static ImageSource fromBitmap(Bitmap bitmap) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.cachedBitmap(bitmap));
    }
}
