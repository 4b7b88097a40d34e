package com.prisario.gallery.activity;

import com.prisario.gallery.privacy.Settings2;

/**
 * Passes the last index, adapter.b() - 1, when scrollToBottom is set, and 0 otherwise.
 */
final class ScrollToCurrentRunnable implements Runnable {
    final SelectActivity activity;

    ScrollToCurrentRunnable(SelectActivity selectactivity) {
        activity = selectactivity;
    }

    public final void run() {
        activity.recyclerView.b(Settings2.scrollToBottom ? activity.adapter.b() - 1 : 0);
    }
}
