/*
 * Holds the child views of one GroupListAdapter row, cached as the row's view tag.
 */
package com.prisario.gallery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MoveItemViewHolder {
    public ImageView image;
    public ImageView mark;
    public TextView name;
    public TextView size;

    MoveItemViewHolder() {
    }
}
