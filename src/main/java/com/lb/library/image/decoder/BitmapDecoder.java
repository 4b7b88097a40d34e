/*
 * Base type for the image decoders: each subclass turns the key suffix of ImageOptions into a
 * Bitmap, or null on failure or cancellation. The configure step turns bounds from a first decode
 * pass into the settings for the second pass.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelSignal;
import com.lb.library.image.ImageOptions;

public abstract class BitmapDecoder {

	/**
	 * When true, subclasses print the stack traces of exceptions they catch.
	 */
	public static boolean debug = true;

	public abstract Bitmap decode(Context context, ImageOptions options, CancelSignal signal);

	protected static void configure(BitmapFactory.Options bitmapOptions, ImageOptions options) {
		int sampleSize = 1;
		if (options.width != -1 && options.height != -1) {
			int croppedWidth;
			int croppedHeight;
			// 旋转90/270度时宽高互换
			if (options.getSize() % 180 == 0) {
				croppedWidth = bitmapOptions.outWidth;
				croppedHeight = bitmapOptions.outHeight;
			} else {
				croppedWidth = bitmapOptions.outHeight;
				croppedHeight = bitmapOptions.outWidth;
			}
			// Integer division: a 4000x3000 source with a 1000x1000 target gives max(4, 3) = 4,
			// while a 500x500 source gives 0, which is raised to 1 below.
			sampleSize = Math.max(croppedWidth / options.width, croppedHeight / options.height);
			sampleSize = Math.max(1, sampleSize);
		}
		bitmapOptions.inSampleSize = sampleSize;
		bitmapOptions.inJustDecodeBounds = false;
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;
		bitmapOptions.inDither = false;
		bitmapOptions.inPreferredConfig = options.config;
		bitmapOptions.inMutable = false;
	}
}
