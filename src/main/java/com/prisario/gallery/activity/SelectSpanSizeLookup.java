package com.prisario.gallery.activity;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Header positions span what layoutManager.getSpanCount() returns; every other item takes one span.
 */
final class SelectSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SelectActivity activity;

    SelectSpanSizeLookup(SelectActivity selectactivity) {
        activity = selectactivity;
    }

    @Override
    public final int getSpanSize(int i) {
        return activity.adapter.isHeaderPosition(i) ? activity.layoutManager.getSpanCount() : 1;
    }
}
