package com.prisario.photoeditor.puzzle.image;

import android.graphics.Bitmap;

import com.lb.library.image.ImageOptions;
import com.prisario.photoeditor.filter.base.FilterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpuFilterTransformationTest
{
	/**
	 * Robolectric has no GL, so the effects are followed up to the transformation's cache key:
	 * every effect id builds its own filter, and 0 is the plain photo.
	 */
	@Test
	public void everyEffectHasItsOwnFilterAndKey()
	{
		GpuFilterTransformation transformation = new GpuFilterTransformation();
		Set keys = new HashSet();
		assertNull(FilterFactory.create(0, RuntimeEnvironment.getApplication()));
		for (int i = 0; i <= 27; i++)
		{
			transformation.setFilter(FilterFactory.create(i, RuntimeEnvironment.getApplication()));
			keys.add(transformation.getKey());
		}
		assertEquals(28, keys.size());
	}

	@Test
	public void flipsThenTurnsWithoutAnEffect()
	{
		Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(0, 0, 0xFFFF0000);
		bitmap.setPixel(1, 0, 0xFF0000FF);
		GpuFilterTransformation transformation = new GpuFilterTransformation();
		transformation.setFlipHorizontal(true);
		transformation.setRotation(90);
		ImageOptions options = new ImageOptions();
		options.width = options.height = 100;

		Bitmap result = transformation.transform(bitmap, options);
		// Mirrored to blue, red; a quarter turn clockwise puts blue on top.
		assertEquals(1, result.getWidth());
		assertEquals(0xFF0000FF, result.getPixel(0, 0));
		assertEquals(0xFFFF0000, result.getPixel(0, 1));
	}
}
