package com.lb.library.image.transform;

import android.graphics.Bitmap;

import com.lb.library.image.ImageOptions;

/**
 * Turned and fitted as RoundedTransformer, then softened: scaled down to a quarter and back up,
 * with filtering both ways. The default when fastDecode is off.
 */
public final class BlurTransformer extends RoundedTransformer {

	@Override
	public Bitmap transform(Bitmap bitmap, ImageOptions options) {
		Bitmap source = super.transform(bitmap, options);
		Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 4),
				Math.max(1, source.getHeight() / 4), true);
		Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
		if (small != source) {
			small.recycle();
		}
		if (result != source) {
			source.recycle();
		}
		return result;
	}

	@Override
	public String getKey() {
		return "Blur";
	}
}
