package com.lb.library;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File names, extensions, storage volumes and plain file creation and deletion.
 * <p>
 * A name's extension starts at its last dot and keeps the dot: "/a/b.c.jpg" gives ".jpg". A dot
 * that opens the name starts no extension, so ".nomedia" has none.
 */
public final class StorageUtil {

	public static final class StorageInfo {
		/** bytes */
		public long totalSize;
	}

	private StorageUtil() {
	}

	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String getExtension(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(dot) : "";
	}

	public static String getBaseName(String path) {
		String name = getFileName(path);
		return name.substring(0, name.length() - getExtension(name).length());
	}

	public static String getNameWithoutExtension(String path) {
		return getBaseName(path);
	}

	/**
	 * "" when the extension is unknown.
	 */
	public static String getMimeType(String path) {
		String extension = getExtension(path);
		String type = extension.isEmpty() ? null : MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(extension.substring(1).toLowerCase(Locale.ROOT));
		return type == null ? "" : type;
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * The root of every mounted storage volume, the primary one first; a removable card follows
	 * at index 1.
	 */
	public static List<String> getStoragePaths(Context context) {
		List<String> paths = new ArrayList<>();
		paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		for (File dir : context.getExternalFilesDirs(null)) {
			if (dir == null) {
				continue;
			}
			String path = dir.getAbsolutePath();
			int index = path.indexOf("/Android/data/");
			if (index > 0 && !paths.contains(path.substring(0, index))) {
				paths.add(path.substring(0, index));
			}
		}
		return paths;
	}

	/**
	 * A path that is no volume gives a size of 0.
	 */
	public static StorageInfo getStorageInfo(String path) {
		StorageInfo info = new StorageInfo();
		try {
			info.totalSize = new StatFs(path).getTotalBytes();
		} catch (IllegalArgumentException e) {
			info.totalSize = 0;
		}
		return info;
	}

	/**
	 * The clockwise rotation, in degrees, that the image's EXIF orientation asks for: 0, 90, 180
	 * or 270. An image without one, or a file that can't be read, gives 0.
	 */
	public static int readExtraSize(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}

	/**
	 * Makes the parent folders. With deleteOld, a file already at the path is deleted.
	 */
	public static void prepareFile(String path, boolean deleteOld) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (deleteOld && file.exists()) {
			delete(file);
		}
	}

	/**
	 * As prepareFile, then creates the empty file. False when it can't be created or already
	 * exists.
	 */
	public static boolean createFile(String path, boolean deleteOld) {
		prepareFile(path, deleteOld);
		try {
			return new File(path).createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
