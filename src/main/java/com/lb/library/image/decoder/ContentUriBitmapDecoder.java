/*
 * Opens the URI through an asset file descriptor, reads only the bounds, and lets the shared
 * configure step pick sampling and pixel config. It then decodes the pixels from the same
 * descriptor. A cancellation between the two passes, or any exception, returns null, and the
 * descriptor is closed in the finally block in both cases.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lb.library.CancelSignal;
import com.lb.library.image.ImageOptions;

import java.io.IOException;

/**
 * 通过ContentResolver加载content URI指向的图片，URI通过文件名后缀传入
 */
public final class ContentUriBitmapDecoder extends BitmapDecoder {

	@Override
	public Bitmap decode(Context context, ImageOptions options, CancelSignal signal) {
		Bitmap result = null;
		if (!signal.isCancelled()) {
			AssetFileDescriptor afd = null;
			try {
				afd = context.getContentResolver().openAssetFileDescriptor(Uri.parse(options.keySuffix), "r");
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, bitmapOptions);
				configure(bitmapOptions, options);
				if (signal.isCancelled()) {
					// The return still runs the finally block, so the descriptor is not leaked.
					return (result = null);
				}
				result = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, bitmapOptions);
			} catch (Exception e) {
				if (debug) {
					e.printStackTrace();
				}
			} finally {
				if (afd != null) {
					try {
						afd.close();
					} catch (IOException e) {
						if (debug) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return result;
	}
}
