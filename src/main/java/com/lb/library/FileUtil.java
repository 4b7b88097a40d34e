package com.lb.library;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Album paths under the app folder, removable-card checks and reading a text file.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * A new album is the folder Album/name under the app's root folder (FolderConfig).
	 */
	public static String buildAlbumPath(String name) {
		return new File(FolderConfig.getInstance().getRootFile(), "Album" + File.separator + name).getAbsolutePath();
	}

	/**
	 * True when the path lies on a volume other than the primary one.
	 */
	public static boolean isOnSdcard(Context context, String path) {
		List<String> paths = StorageUtil.getStoragePaths(context);
		for (int i = 1; i < paths.size(); i++) {
			if (path.startsWith(paths.get(i) + File.separator)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isOnSdCard(Context context, String path) {
		return isOnSdcard(context, path);
	}

	/**
	 * The file's text as UTF-8, or null when it can't be read.
	 */
	public static String readString(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			StreamUtil.copy(in, out, null);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		} finally {
			StreamUtil.close(in);
		}
	}
}
