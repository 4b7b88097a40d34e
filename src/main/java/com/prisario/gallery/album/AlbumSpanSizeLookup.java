/*
 * Tells the grid how many columns each item in the album list takes. With 3 columns in landscape,
 * position 0 returns 3 and every other position returns 1.
 */
package com.prisario.gallery.album;

import androidx.recyclerview.widget.GridLayoutManager;

final class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final AlbumPage page;
    final GridLayoutManager layoutManager;

    AlbumSpanSizeLookup(AlbumPage albumPage, GridLayoutManager gridLayoutManager) {
        page = albumPage;
        layoutManager = gridLayoutManager;
    }

    // The header at position 0 spans the whole row.
    @Override
    public final int getSpanSize(int position) {
        return position == 0 ? layoutManager.getSpanCount() : 1;
    }
}
