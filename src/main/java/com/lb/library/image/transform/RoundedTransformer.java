package com.lb.library.image.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lb.library.image.ImageOptions;

/**
 * Turns the bitmap by options.getSize() degrees and scales it down to fit width x height (-1 for
 * either keeps the size), rounding to whole pixels. The default for fast decodes.
 */
public class RoundedTransformer implements ImageTransformer {

	@Override
	public Bitmap transform(Bitmap bitmap, ImageOptions options) {
		int degrees = options.getSize() % 360;
		boolean turned = degrees % 180 != 0;
		int width = turned ? bitmap.getHeight() : bitmap.getWidth();
		int height = turned ? bitmap.getWidth() : bitmap.getHeight();
		float scale = 1f;
		if (options.width != -1 && options.height != -1) {
			scale = Math.min(1f, Math.min((float) options.width / width, (float) options.height / height));
		}
		if (degrees == 0 && Math.round(width * scale) == width) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(degrees);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	@Override
	public String getKey() {
		return "Rounded";
	}
}
