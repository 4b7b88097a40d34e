package com.lb.library.image;

import android.graphics.Bitmap;

/**
 * Receives each finished load on the main thread. The bitmap is null when nothing could be
 * decoded.
 */
public interface BitmapCallback {
	/**
	 * called by image loader
	 */
	void onBitmapLoaded(Bitmap bitmap);
}
