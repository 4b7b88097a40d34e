/*
 * Gives each grid position of SelectPage its column span. Header positions take the current span
 * count, read fresh on every call, and images take one span.
 */
package com.prisario.gallery.album;

import androidx.recyclerview.widget.GridLayoutManager;

final class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SelectPage page;

    SpanSizeLookup(SelectPage page) {
        this.page = page;
    }

    // header rows span the whole width
    @Override
    public final int getSpanSize(int position) {
        return this.page.adapter.isHeaderPosition(position) ? this.page.layoutManager.getSpanCount() : 1;
    }
}
