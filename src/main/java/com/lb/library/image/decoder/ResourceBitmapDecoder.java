/*
 * Decodes the drawable resource whose integer id is the key suffix, at full size and without
 * configure, so target size and config are ignored. A non-numeric suffix or any failure yields
 * null.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelSignal;
import com.lb.library.image.ImageOptions;

public final class ResourceBitmapDecoder extends BitmapDecoder {

	@Override
	public Bitmap decode(Context context, ImageOptions options, CancelSignal signal) {
		Bitmap result = null;
		if (!signal.isCancelled()) {
			try {
				result = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(options.keySuffix), null);
			} catch (Exception e) {
				if (debug) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
