package com.prisario.gallery.album;

import com.prisario.gallery.privacy.Settings2;

final class ScrollToPosition implements Runnable {
    final SelectPage page;

    ScrollToPosition(SelectPage page) {
        this.page = page;
    }

    public final void run() {
        // Reverse sort scrolls to getItemCount() - 1, otherwise to position 0. Clearing reloadData lets later
        // loads keep the position.
        this.page.recyclerView.scrollToPosition(Settings2.sortReverse ? this.page.adapter.getItemCount() - 1 : 0);
        page.reloadData = false;
        this.page.recyclerView.setEmptyView(this.page.emptyView);
    }
}
