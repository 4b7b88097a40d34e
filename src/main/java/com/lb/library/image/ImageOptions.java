package com.lb.library.image;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;

import com.lb.library.image.decoder.BitmapDecoder;
import com.lb.library.image.transform.ImageTransformer;

import java.util.concurrent.Executor;

/**
 * Per-request options. toString is both the cache key and the tag compared against the view.
 */
public final class ImageOptions {
	
	public int baseSize;
	public int extraSize;
	
	public final int getSize() {
		// Example: base 100 and extra 20 give 120 with keepRatio, otherwise 100.
		return keepRatio? (baseSize + extraSize) : baseSize;
	}
	
	/**自定义key */
	public String key;
	public String keySuffix;
	
	public boolean keepRatio = true;
	public boolean skipIfSame = true;
	public boolean showPlaceholder = true;
	
	public boolean fastDecode = false;
	public int width = 128;
	public int height = 128;
	
	/** source type, combined with {@link #scheme} to pick a decoder */
	public int sourceType = 0;

	/** scheme, e.g file, content, drawable, net, assets */
	public String scheme = "file";
	
	public ColorFilter colorFilter;
	public int defaultRes;
	public int placeholderRes;
	public ImageTransformer decoder;
	
	public BitmapCallback callback;
	
	public BitmapDecoder customLoader;
	
	/** Executor for decoding; the loader's own pool is used when null. */
	public Executor executor;
	
	public Bitmap.Config config = Bitmap.Config.RGB_565;
	
	@Override
	public final String toString() {
		String key = this.key == null ? "" : this.key;
		
		// fastDecode is added to baseSize, not appended: with baseSize 100, true gives 100 and
		// false gives 101. extraSize, scheme, sourceType and colorFilter are not part of the key.
		return key + width + height + config.name() + ((fastDecode ? 0 : 1) + baseSize) +
				(decoder == null ? "" : decoder.getKey()) + (customLoader == null ? "" : customLoader.getClass().getSimpleName())
				+ keySuffix;
	}
}
