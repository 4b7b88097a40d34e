/*
 * Tells the private album grid how many columns each adapter position spans. It reads the page's
 * adapter and layout manager on every call, so header rows follow span-count changes.
 */
package com.prisario.gallery.album;

import androidx.recyclerview.widget.GridLayoutManager;

final class PrivacySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PrivateAlbumPage page;

    PrivacySpanSizeLookup(PrivateAlbumPage page) {
        this.page = page;
    }

    // headers take the whole row, images a single cell
    @Override
    public final int getSpanSize(int position) {
        return page.adapter.isHeaderPosition(position) ? page.layoutManager.getSpanCount() : 1;
    }
}
