/*
 * Holds one album row or grid cell of AlbumAdapter and routes its input. A tap opens
 * AlbumImageActivity for the bound group unless select mode is on, in which case it toggles the
 * group. A long press outside select mode starts select mode with this group checked. The check
 * visuals are drawn by updateCheckState from the adapter's shared GroupSelection.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.skinview.ColorImageView;

import photo.album.hd.gallery.quickpic.R;

final class AlbumViewHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final AlbumAdapter adapter;
    ImageView checkedBg;
    ColorImageView checkedIcon;
    TextView extra;
    GroupEntity group;
    ImageView image;
    TextView title;

    AlbumViewHolder(AlbumAdapter albumAdapter, View view) {
        super(view);
        this.adapter = albumAdapter;
        this.image = view.findViewById(R.id.album_item_image);
        this.checkedBg = view.findViewById(R.id.album_item_checked_bg);
        this.checkedIcon = view.findViewById(R.id.album_item_checked);
        this.title = view.findViewById(R.id.album_item_title);
        this.extra = view.findViewById(R.id.album_item_extra);
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (!this.adapter.selection.isSelecting()) {
            AlbumImageActivity.start(this.adapter.activity, this.group);
            return;
        }
        // view is itemView, whose selected flag updateCheckState mirrors from the selection, so
        // its inverse is the new state.
        boolean selected = !view.isSelected();
        this.adapter.selection.updateSelection(this.group, selected);
        // The row is redrawn by the payload rebind this triggers, not by this handler.
        this.adapter.notifyCheckChanged();
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!this.adapter.selection.isSelecting()) {
            this.adapter.selection.setSelecting(true);
            this.adapter.selection.updateSelection(this.group, true);
            this.adapter.notifyCheckChanged();
        }
        // true consumes the press even when already selecting, so no click follows.
        return true;
    }

    final void updateCheckState() {
        // Selected groups get the background and a checked icon. In select mode the icon stays
        // visible for unchecked groups too; outside it both views are hidden.
        boolean visible = false;
        if (this.adapter.selection.isSelecting()) {
            boolean isSelected = this.adapter.selection.isSelected(this.group);
            ImageView imageView = this.checkedBg;
            if (isSelected) {
                visible = true;
            }
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.checkedIcon.setVisibility(View.VISIBLE);
            this.checkedIcon.setSelected(isSelected);
            this.checkedIcon.setChecked(isSelected);
            this.itemView.setSelected(this.adapter.selection.isSelected(this.group));
            return;
        }
        this.checkedIcon.setVisibility(View.GONE);
        this.checkedBg.setVisibility(View.GONE);
    }
}
