package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.Settings2;

/**
 * Same order as the album scroll: jump to the start or end chosen by Settings2.startAtEnd, then
 * scrollToCurrent.
 */
final class PhotoPickScrollRunnable implements Runnable {

    final PhotoPickActivity activity;

    PhotoPickScrollRunnable(PhotoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.b(Settings2.startAtEnd ? activity.adapter.b() - 1 : 0);
        activity.scrollToCurrent();
        activity.recyclerView.k(activity.emptyView);
    }

}
