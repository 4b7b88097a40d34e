/*
 * Plain view holder used for the header and as a base for content holders.
 */
package com.prisario.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View view) {
        super(view);
    }
}
