package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.Settings2;

/**
 * Same order as the album scroll: jump to the start or end chosen by Settings2.sortReverse, then
 * end the first load, then attach the empty view.
 */
final class PhotoPickScrollRunnable implements Runnable {

    final PhotoPickActivity activity;

    PhotoPickScrollRunnable(PhotoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.scrollToPosition(Settings2.sortReverse ? activity.adapter.getItemCount() - 1 : 0);
        activity.firstLoad = false;
        activity.recyclerView.setEmptyView(activity.emptyView);
    }

}
