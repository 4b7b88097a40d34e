/*
 * Desaturates a bitmap after the parent's rotate-and-fit step by drawing it through a
 * zero-saturation colour matrix onto a new ARGB_8888 bitmap of the same size.
 */
package com.lb.library.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.lb.library.image.ImageOptions;

/**
 * Turned and fitted as RoundedTransformer, then drawn without colour.
 */
public final class GrayscaleTransformer extends RoundedTransformer {

	@Override
	public Bitmap transform(Bitmap bitmap, ImageOptions options) {
		Bitmap source = super.transform(bitmap, options);
		// Drawing needs a mutable target, so a new blank bitmap is created for the output.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		source.recycle();
		return result;
	}

	@Override
	public String getKey() {
		// Keeps grayscale results apart in the cache when options.decoder is set.
		return "Grayscale";
	}
}
