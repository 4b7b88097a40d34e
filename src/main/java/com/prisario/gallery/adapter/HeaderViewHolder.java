package com.prisario.gallery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the header view as is and serves as the base class for content holders.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View view) {
        super(view);
    }
}
