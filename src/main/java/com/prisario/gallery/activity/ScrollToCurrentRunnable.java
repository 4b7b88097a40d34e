package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.Settings2;

/**
 * Passes the last index, getItemCount() - 1, when sortReverse is set, and 0 otherwise.
 */
final class ScrollToCurrentRunnable implements Runnable {
    final SelectActivity activity;

    ScrollToCurrentRunnable(SelectActivity selectactivity) {
        activity = selectactivity;
    }

    public final void run() {
        activity.recyclerView.scrollToPosition(Settings2.sortReverse ? activity.adapter.getItemCount() - 1 : 0);
    }
}
