/*
 * View holder for a section header in the photo pick grid: it finds the title view once and hides
 * the header's checked view, while the adapter fills group, position and title on each full bind.
 */
package com.prisario.gallery.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.entity.ImageGroupEntity;

import photo.album.hd.gallery.quickpic.R;

final class GroupHeaderHolder extends RecyclerView.ViewHolder {

    ImageGroupEntity group;
    int position;
    TextView titleView;
    final PhotoPickGroupAdapter adapter;

    GroupHeaderHolder(PhotoPickGroupAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.item_header_title);
        itemView.findViewById(R.id.item_header_checked).setVisibility(View.GONE);
    }
}
