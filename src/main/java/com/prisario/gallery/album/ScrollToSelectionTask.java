package com.prisario.gallery.album;

import com.prisario.gallery.privacy.Settings2;

final class ScrollToSelectionTask implements Runnable {
    final PrivateAlbumPage page;

    ScrollToSelectionTask(PrivateAlbumPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        // The target is the last adapter position when Settings2.sortReverse is set, otherwise 0.
        // An empty adapter gives -1.
        page.recyclerView.scrollToPosition(Settings2.sortReverse ? page.adapter.getItemCount() - 1 : 0);
        page.needScroll = false;
        page.recyclerView.setEmptyView(page.emptyView);
    }
}
