/*
 * Gives a GridLayoutManager span sizes for a HeaderAdapter. Positions the adapter types as 0 take
 * the full span count (all 4 of 4, for example), and every other position takes one span.
 */
package com.prisario.gallery.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HeaderAdapter adapter;
    final GridLayoutManager layoutManager;

    HeaderSpanSizeLookup(HeaderAdapter headerAdapter, GridLayoutManager layoutManager) {
        this.adapter = headerAdapter;
        this.layoutManager = layoutManager;
    }

    // The header spans the whole row.
    @Override
    public final int getSpanSize(int i) {
        return this.adapter.getItemViewType(i) == 0 ? this.layoutManager.getSpanCount() : 1;
    }
}
