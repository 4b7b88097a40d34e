/*
 * Decodes a bitmap from the file path held in the key suffix, reading the bounds first so the
 * shared configure step can choose a sample size before the full decode.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelSignal;
import com.lb.library.StorageUtil;
import com.lb.library.image.ImageOptions;

public final class FileBitmapDecoder extends BitmapDecoder {

	@Override
	public Bitmap decode(Context context, ImageOptions options, CancelSignal signal) {
		Bitmap result = null;
		if (!signal.isCancelled()) {
			if (options.keepRatio) {
				// This writes into the caller's options object, not a copy.
				options.extraSize = StorageUtil.readExtraSize(options.keySuffix);
			}
			try {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(options.keySuffix, bitmapOptions);
				configure(bitmapOptions, options);
				bitmapOptions.inJustDecodeBounds = false;
				// If cancelled after the bounds pass, null is returned and the pixels are never
				// decoded.
				if (!signal.isCancelled()) {
					result = BitmapFactory.decodeFile(options.keySuffix, bitmapOptions);
				}
			} catch (Exception e) {
				if (debug) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
