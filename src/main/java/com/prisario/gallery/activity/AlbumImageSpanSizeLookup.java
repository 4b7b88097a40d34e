/*
 * Grid span rule for AlbumImageActivity: each call asks the activity's adapter whether the
 * position is a header and reads the span count from its layout manager.
 */
package com.prisario.gallery.activity;

import androidx.recyclerview.widget.GridLayoutManager;

final class AlbumImageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final AlbumImageActivity activity;

    AlbumImageSpanSizeLookup(AlbumImageActivity activity) {
        this.activity = activity;
    }

    // Headers span the whole row, items take one cell
    @Override
    public int getSpanSize(int position) {
        // The span count is read on every call, so a changed column count takes effect at the next
        // layout.
        return activity.adapter.isHeaderPosition(position) ? activity.layoutManager.getSpanCount() : 1;
    }

}
