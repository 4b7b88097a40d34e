package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.Settings2;

/**
 * Scroll order matters: jump to the start or the end chosen by Settings2.sortReverse, then
 * clear needReload, then attach the empty view.
 */
final class AlbumImageScrollRunnable implements Runnable {

    final AlbumImageActivity activity;

    AlbumImageScrollRunnable(AlbumImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.scrollToPosition(Settings2.sortReverse ? activity.adapter.getItemCount() - 1 : 0);
        activity.needReload = false;
        activity.recyclerView.setEmptyView(activity.emptyView);
    }

}
