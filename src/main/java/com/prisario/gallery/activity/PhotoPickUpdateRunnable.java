/*
 * Runnable that delivers a loaded photo list to PhotoPickActivity.onPhotosLoaded when run, keeping
 * the list reference it was given.
 */
package com.prisario.gallery.activity;

import java.util.List;

final class PhotoPickUpdateRunnable implements Runnable {

    final PhotoPickActivity activity;
    final List items;

    PhotoPickUpdateRunnable(PhotoPickActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.onPhotosLoaded(items);
    }

}
