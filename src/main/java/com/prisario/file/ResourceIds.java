package com.prisario.file;

import photo.album.hd.gallery.quickpic.R;

/**
 * The app's resources the file-task library uses.
 */
public final class ResourceIds {
    // TaskManager's icon until the app sets its own; the progress dialog shows it.
    public static final int defaultIcon = R.drawable.ic_task_file;
}
