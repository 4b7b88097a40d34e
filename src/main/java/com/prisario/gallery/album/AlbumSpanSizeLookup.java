package com.prisario.gallery.album;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.cn;

/**
 * Span lookup for the album grid; every position except 0 takes one column.
 */
final class AlbumSpanSizeLookup extends cn {

    final AlbumPage page;
    final GridLayoutManager layoutManager;

    AlbumSpanSizeLookup(AlbumPage albumPage, GridLayoutManager gridLayoutManager) {
        page = albumPage;
        layoutManager = gridLayoutManager;
    }

    // The header at position 0 spans the whole row.
    @Override
    public final int a(int position) {
        return position == 0 ? layoutManager.c() : 1;
    }
}
