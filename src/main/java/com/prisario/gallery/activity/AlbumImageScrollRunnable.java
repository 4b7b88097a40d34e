package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.Settings2;

/**
 * Scroll order matters: jump to the start or the end chosen by Settings2.startAtEnd, then
 * scrollToCurrent, then apply scrollPosition.
 */
final class AlbumImageScrollRunnable implements Runnable {

    final AlbumImageActivity activity;

    AlbumImageScrollRunnable(AlbumImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.b(Settings2.startAtEnd ? activity.adapter.b() - 1 : 0);
        activity.scrollToCurrent();
        activity.recyclerView.k(activity.scrollPosition);
    }

}
