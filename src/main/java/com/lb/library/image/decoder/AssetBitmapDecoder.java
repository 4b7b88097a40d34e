/*
 * Decodes an image from the app's assets, using the key suffix as the asset path. One stream
 * serves a bounds pass and then a full decode, with the shared configure step choosing the sample
 * size in between. The stream is closed in every case, and failures yield null.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelSignal;
import com.lb.library.StreamUtil;
import com.lb.library.image.ImageOptions;

import java.io.InputStream;

public final class AssetBitmapDecoder extends BitmapDecoder {

	@Override
	public Bitmap decode(Context context, ImageOptions options, CancelSignal signal) {
		Bitmap result = null;
		if (!signal.isCancelled()) {
			InputStream inputStream = null;
			try {
				inputStream = context.getAssets().open(options.keySuffix);
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
				configure(bitmapOptions, options);
				if (signal.isCancelled()) {
					return (result = null);
				}
				// InputStream.reset throws when marking is unsupported, so the rewind is attempted
				// only when markSupported is true.
				if (inputStream.markSupported()) {
					inputStream.reset();
				}
				result = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
			} catch (Exception e) {
				if (debug) {
					e.printStackTrace();
				}
			} finally {
				StreamUtil.close(inputStream);
			}
		}
		return result;
	}
}
