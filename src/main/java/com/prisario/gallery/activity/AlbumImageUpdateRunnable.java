/*
 * Runnable that carries an item list to AlbumImageActivity; it stores the list reference it is
 * given and only reads it when run.
 */
package com.prisario.gallery.activity;

import java.util.List;

/**
 * Hands the loaded items to onImagesLoaded when run.
 */
final class AlbumImageUpdateRunnable implements Runnable {

    final AlbumImageActivity activity;
    final List items;

    AlbumImageUpdateRunnable(AlbumImageActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.onImagesLoaded(items);
    }

}
