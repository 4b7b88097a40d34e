package com.lb.library.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.lb.library.HashUtil;
import com.lb.library.StreamUtil;
import com.lb.library.TaskFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A memory LRU of decoded bitmaps, limited in bytes, and an optional folder of PNG files limited
 * in bytes too. The folder is used only with a path and a size above 0; each app version keeps
 * its files in its own subfolder, so a new version starts empty.
 */
public final class ImageCache {

	private final LruCache<String, Bitmap> memory;
	private final File diskDir;
	private final long diskSize;

	public ImageCache(int memorySize, long diskSize, String diskPath, int appVersion) {
		memory = new LruCache<String, Bitmap>(Math.max(1, memorySize)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		this.diskSize = diskSize;
		diskDir = diskPath == null || diskSize <= 0 ? null : new File(diskPath, String.valueOf(appVersion));
	}

	/**
	 * A recycled bitmap counts as missing and is dropped.
	 */
	public Bitmap getFromMemory(String key) {
		Bitmap bitmap = memory.get(key);
		if (bitmap != null && bitmap.isRecycled()) {
			memory.remove(key);
			return null;
		}
		return bitmap;
	}

	public void putToMemory(String key, Bitmap bitmap) {
		memory.put(key, bitmap);
	}

	public Bitmap getFromDisk(String key) {
		if (diskDir == null) {
			return null;
		}
		File file = new File(diskDir, HashUtil.hash(key));
		if (!file.exists()) {
			return null;
		}
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Writes the bitmap, then deletes the least recently used files while the folder is over its
	 * size.
	 */
	public synchronized void putToDisk(String key, Bitmap bitmap) {
		if (diskDir == null || (!diskDir.exists() && !diskDir.mkdirs())) {
			return;
		}
		File file = new File(diskDir, HashUtil.hash(key));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			file.delete();
		} finally {
			StreamUtil.close(out);
		}
		File[] files = diskDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > diskSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	/**
	 * Drops from memory every bitmap whose key the filter accepts.
	 */
	public void remove(TaskFilter filter) {
		for (String key : memory.snapshot().keySet()) {
			if (filter.accept(key)) {
				memory.remove(key);
			}
		}
	}
}
