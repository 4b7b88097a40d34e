/*
 * Builds a mini-kind video thumbnail from the file path in the key suffix through ThumbnailUtils.
 * Target size and config are not applied, and cancellation is checked only before extraction
 * starts.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lb.library.CancelSignal;
import com.lb.library.image.ImageOptions;

public final class VideoThumbnailDecoder extends BitmapDecoder {

	@Override
	public Bitmap decode(Context context, ImageOptions options, CancelSignal signal) {
		Bitmap result = null;
		if (!signal.isCancelled()) {
			try {
				result = ThumbnailUtils.createVideoThumbnail(options.keySuffix, MediaStore.Video.Thumbnails.MINI_KIND);
			} catch (Exception e) {
				if (debug) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
