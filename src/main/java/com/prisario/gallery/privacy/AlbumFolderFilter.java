package com.prisario.gallery.privacy;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the folders under the album directory, so clearAlbumFolders can remove the empty ones.
 */
final class AlbumFolderFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}
