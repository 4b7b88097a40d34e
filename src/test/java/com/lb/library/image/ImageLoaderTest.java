/*
 * Drives the shared ImageLoader with a fixed key "TEST" and the image path as key suffix, changing
 * the executor on each display call to see whether a decode is scheduled. A direct executor
 * decodes at once, an executor that fails proves the cache answered, and one that only keeps the
 * Runnable lets the test cancel a decode before it runs. The main looper is idled because decoded
 * bitmaps reach the view through it.
 */
package com.lb.library.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.widget.ImageView;

import com.lb.library.TaskFilter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Any decode request fails the test, so a display with this executor must be served from the
	 * cache.
	 */
	private final Executor noDecode = new Executor() {
		@Override
		public void execute(Runnable command) {
			fail("decoded although cached");
		}
	};

	@Before
	public void init() {
		// ImageLoader is a singleton, so it is set up again before each test with a default
		// config.
		ImageLoader.getInstance().init(RuntimeEnvironment.getApplication(), new ImageConfig());
	}

	@Test
	public void displaysFileThenServesCacheUntilFilterDropsIt() throws Exception {
		String path = writeImage("a.png", Bitmap.CompressFormat.PNG, 40, 20);
		ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(first, options(path, directExecutor()));
		// The decoded bitmap is delivered on the main looper; idling runs that delivery so the
		// view has its drawable.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
		// The 40 by 20 image fits in the 100 by 100 bound, so it comes back at full width with its
		// red pixels.
		assertEquals(40, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(5, 5));

		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(second, options(path, noDecode));
		// The very same bitmap instance reaches the second view without idling the looper, so a
		// cache hit is set on the view at once.
		assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());

		// Accepts keys that begin with "TEST", which matches the key every display here uses.
		TaskFilter filter = new TaskFilter() {
			@Override
			public boolean accept(Object key) {
				return ((String) key).startsWith("TEST");
			}
		};
		// This first cancel also drops the cached image, which is why the third display has to
		// schedule a decode.
		ImageLoader.getInstance().cancel(filter);
		final Runnable[] decode = { null };
		ImageView third = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(third, options(path, new Executor() {
			@Override
			public void execute(Runnable command) {
				decode[0] = command;
			}
		}));
		assertNotNull(decode[0]);
		// A decode still waiting when the filter cancels it shows nothing.
		ImageLoader.getInstance().cancel(filter);
		// The decode held back runs only after the second cancel.
		decode[0].run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(third.getDrawable());
	}

	@Test
	public void exifRotationTurnsThePhoto() throws Exception {
		String path = writeImage("b.jpg", Bitmap.CompressFormat.JPEG, 40, 20);
		ExifInterface exif = new ExifInterface(path);
		// An orientation of 90 degrees swaps the sides, so the 40 by 20 photo is shown 20 wide and
		// 40 high.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(view, options(path, directExecutor()));
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(20, shown.getWidth());
		assertEquals(40, shown.getHeight());
	}

	private static ImageOptions options(String path, Executor executor) {
		ImageOptions options = new ImageOptions();
		options.key = "TEST";
		options.keySuffix = path;
		// The bound is larger than both written images, so no test here sees downscaling.
		options.width = 100;
		options.height = 100;
		options.config = Bitmap.Config.ARGB_8888;
		options.fastDecode = true;
		options.executor = executor;
		return options;
	}

	private static Executor directExecutor() {
		return new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		};
	}

	private String writeImage(String name, Bitmap.CompressFormat format, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		// Quality 100 keeps the JPEG red close to pure; PNG is lossless and ignores it.
		bitmap.compress(format, 100, out);
		out.close();
		return file.getAbsolutePath();
	}
}
