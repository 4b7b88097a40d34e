/*
 * Resolves an ImageOptions to a bitmap through three layers: memory cache, then disk cache, then
 * decoding. A static table maps a "sourceType-scheme" key to the BitmapDecoder that reads the raw
 * bitmap, and a second table maps small ints to the ImageTransformers applied afterwards. The
 * constructor sizes the shared ImageCache, and load is the one entry point. ImageLoader calls load
 * with noBlock set for an immediate memory lookup, and DecodeTask calls it without noBlock on a
 * worker thread.
 */
package com.lb.library.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.SparseArray;

import com.lb.library.CancelSignal;
import com.lb.library.DiskCacheHelper;
import com.lb.library.Logger;
import com.lb.library.StorageUtil;
import com.lb.library.image.cache.ImageCache;
import com.lb.library.image.decoder.AlbumArtDecoder;
import com.lb.library.image.decoder.AssetBitmapDecoder;
import com.lb.library.image.decoder.BitmapDecoder;
import com.lb.library.image.decoder.ContentUriBitmapDecoder;
import com.lb.library.image.decoder.FileBitmapDecoder;
import com.lb.library.image.decoder.NetworkBitmapDecoder;
import com.lb.library.image.decoder.PackageIconDecoder;
import com.lb.library.image.decoder.ResourceBitmapDecoder;
import com.lb.library.image.decoder.VideoThumbnailDecoder;
import com.lb.library.image.transform.BlurTransformer;
import com.lb.library.image.transform.GrayscaleTransformer;
import com.lb.library.image.transform.ImageTransformer;
import com.lb.library.image.transform.RoundedTransformer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class BitmapLoader {
	
	private Context context;
	private ImageCache cache;
	/**
	 * Filled once in the static block and only read afterwards.
	 */
	private static final Map<String, BitmapDecoder> loaders = new HashMap<>();
	/**
	 * Holds transformers; reads go through getDecoder under a lock on this array.
	 */
	private static final SparseArray<ImageTransformer> decoders = new SparseArray<>();
	
	private static ImageTransformer getDecoder(int type) {
		ImageTransformer decoder;
		synchronized (decoders) {
			decoder = decoders.get(type);
		}
		return decoder;
	}
	
	public BitmapLoader(Context context, ImageConfig config) {
		this.context = context;
		
		int memorySize = config.getMemorySize();
		
		// Zero or less means the size is derived from the per-app heap class: a memoryClass of 64
		// gives max(2MB, 64MB) / 16 = 4MB.
		if (memorySize <= 0) {
			ActivityManager activityManager
					= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int memoryClass = activityManager.getMemoryClass();
			int maxMemory = Math.max(2 * 1024 * 1024, (1024 * 1024 * memoryClass));
			memorySize = maxMemory / 16;
		}
		
		long diskSize = 0;
		String diskPath = null;
		if (config.isDiskCache()) {
			diskSize = config.getDiskSize();
			// Defaults to 1/64 of external storage, never below 100MB: 32GB of storage gives
			// 512MB, and 4GB gives 100MB.
			if (diskSize <= 0) {
				diskSize = Math.max(100 * 1024 * 1024L, StorageUtil.getStorageInfo(Environment
						.getExternalStorageDirectory().getAbsolutePath()).totalSize / 64);
			}
			
			diskPath = config.getDiskPath();
			if (diskPath == null) {
				diskPath = getCacheDir(context);
			}
		}
		
		// When disk caching is off, the size is 0 and the path is null.
		cache = new ImageCache(memorySize, diskSize, diskPath, DiskCacheHelper.getAppVersion(context));
	}
	
	public static String getCacheDir(Context context) {
		String diskPath;
		File file = context.getExternalCacheDir();
		// Falls back to the usual app cache path on external storage when the system returns no
		// directory or it does not exist.
		if (file == null || !file.exists()) {
			//noinspection deprecation
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Android/data/" + context.getPackageName() + "/cache");
		}
		
		diskPath = file.getAbsolutePath();
		diskPath += "/image_cache/";
		return diskPath;
	}
	
	public final Bitmap load(ImageOptions params, CancelSignal cancelSignal, boolean noBlock, boolean gc) {
		Bitmap bitmap = null;
		
		// The options' toString is the key for both cache layers, so any option it leaves out does
		// not separate cache entries.
		String key = params.toString();
		bitmap = cache.getFromMemory(key);
			
		// Non-blocking mode returns the memory hit or null, and never touches disk or decodes.
		if (noBlock) {
			return bitmap;
		}
		
		if (bitmap == null) {
			bitmap = cache.getFromDisk(key);
		}
		
		if (bitmap == null) {
			bitmap = loadBitmap(context, params, cancelSignal, gc);
			
			// A cancelled result is returned without being stored in either cache.
			if (cancelSignal != null && cancelSignal.isCancelled()) {
				return bitmap;
			}
				
			if (bitmap != null) {
				cache.putToDisk(key, bitmap);
			}
		}
		
		// Disk hits and fresh decodes are both promoted into memory.
		if (bitmap != null) {
			cache.putToMemory(key, bitmap);
		}
		
		return bitmap;
	}
	
	private static Bitmap loadBitmap(Context context, ImageOptions options, CancelSignal signal, boolean gc) {
		if (signal == null) {
			signal = new CancelSignal();
		}
		
		int count = 0;
		Bitmap newBitmap = null;
		// With gc set, an OutOfMemoryError triggers System.gc, a one-second sleep and a retry, for
		// at most 3 attempts. Without gc, or if the sleep is interrupted, the first error ends the
		// loop and null is returned.
		while (count < 3) {
			try {
				// A per-request customLoader bypasses both the scheme table and the transformer
				// step.
				if (options.customLoader != null) {
					newBitmap = options.customLoader.decode(context, options, signal);
				} else {
					newBitmap = decodeSource(context, options, signal);
				}
				
				break;
			}
			
			catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (gc) {
					try {
						System.gc();
						Thread.sleep(1000);
						count++;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						break;
					}
				} else {
					break;
				}
			}
		}
		
		return newBitmap;
	}

	static {
		loaders.put(buildKey(0, "file"), new FileBitmapDecoder());
		loaders.put(buildKey(0, "assets"), new AssetBitmapDecoder());
		loaders.put(buildKey(2, "file"), new VideoThumbnailDecoder());
		loaders.put(buildKey(1, "file"), new AlbumArtDecoder());
		loaders.put(buildKey(0, "net"), new NetworkBitmapDecoder());
		loaders.put(buildKey(0, "drawable"), new ResourceBitmapDecoder());
		loaders.put(buildKey(3, "file"), new PackageIconDecoder());
		loaders.put(buildKey(0, "content"), new ContentUriBitmapDecoder());
		
		decoders.put(1, new RoundedTransformer());
		decoders.put(2, new GrayscaleTransformer());
		decoders.put(3, new BlurTransformer());
	}
	
	private static Bitmap decodeSource(Context context, ImageOptions params,
			CancelSignal cancelSignal) {
		Bitmap target;
		
		// A type/scheme pair with no registered decoder leaves srcBitmap null, so the result is
		// null.
		BitmapDecoder source = loaders.get(buildKey(params.sourceType, params.scheme));
		Bitmap srcBitmap = null;
		if (source != null) {
			srcBitmap = source.decode(context, params, cancelSignal);
		}

		// Checked after decoding, so a cancelled request never reaches the transformer.
		if (cancelSignal.isCancelled()) {
			return null;
		} 
	
		if (srcBitmap == null) {
			target = null;
		} else {
			try {
				ImageTransformer decoder = params.decoder;
				if (decoder == null) {
					// With no explicit transformer, fastDecode selects the one registered under 1,
					// and otherwise the one under 3.
					decoder = getDecoder(params.fastDecode ? 1 : 3);
				}
				
				target = decoder.transform(srcBitmap, params);
			} catch (Exception e) {
				if (Logger.DEBUG) {
					e.printStackTrace();
				}
				target = null;
			}
		}
		return target;
	}
	
	private static String buildKey(int type, String scheme) {
		// For example, type 2 with scheme "file" gives "2-file".
		scheme = String.format("%s-%s", type, scheme);
		return scheme;
	}

	public final ImageCache getCache() {
		return cache;
	}
}
