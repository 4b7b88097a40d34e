/*
 * Builds the app's folder layout under external storage and manages album folders inside
 * ALBUM_DIR. createNewAlbumName probes candidate names through getAlbumFolder until one is free,
 * and clearAlbumFolders removes folders from that same directory.
 */
package com.prisario.gallery.privacy;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import photo.album.hd.gallery.quickpic.R;

public final class GalleryPaths {

    /**
     * Computed once at class load from the external storage root, so every path constant here
     * shares that root.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GalleryMenu/";
    public static final String ALBUM_DIR = ROOT_DIR + "Album/";
    public static final String ERROR_LOG_DIR = ROOT_DIR + "errorlog/";
    public static final String IMAGE_DIR = ROOT_DIR + "image/";
    public static final String CACHE_DIR = ROOT_DIR + "cache/";

    public static long getParentLastModified(String path) {
        String parentPath = new File(path).getParent();
        File file = new File(parentPath);
        // File.lastModified gives 0 when the parent folder does not exist.
        return file.lastModified();
    }

    public static String createNewAlbumName(Context context) {
        String name;
        // Tries the plain name, then the numbered form for 1 to 999, and returns the first name
        // with no existing folder; if all 1000 are taken it returns an empty string.
        for (int i = 0; i < 1000; i++) {
            if (i == 0) {
                name = context.getString(R.string.new_album);
            } else {
                name = context.getString(R.string.new_album_count, String.valueOf(i));
            }
            File file = getAlbumFolder(name);
            if (!file.exists()) {
                return name;
            }
        }
        return "";
    }

    public static void clearAlbumFolders() {
        File albumFolder = new File(ALBUM_DIR);
        File[] files = albumFolder.listFiles(new AlbumFolderFilter());
        if (files != null && files.length != 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    f.delete();
                }
            }
        }
    }

    public static File getAlbumFolder(String s) {
        return new File(ALBUM_DIR, s + File.separator);
    }
}
