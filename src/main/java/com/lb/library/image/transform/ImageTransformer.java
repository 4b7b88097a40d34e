package com.lb.library.image.transform;

import android.graphics.Bitmap;

import com.lb.library.image.ImageOptions;

/**
 * Turns a freshly decoded bitmap into the one that is cached and shown. The key becomes part of
 * the cache key when options.decoder is set.
 */
public interface ImageTransformer {

	Bitmap transform(Bitmap bitmap, ImageOptions options);

	String getKey();
}
