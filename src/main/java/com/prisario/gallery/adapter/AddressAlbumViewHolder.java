/*
 * Binds one group row of AddressAlbumAdapter and turns taps into either navigation or selection
 * changes. Outside select mode, a tap opens AlbumImageActivity for the bound group, and a long
 * press enters select mode with that group checked. Inside select mode, a tap toggles the group.
 * Each change is followed by the adapter's notifyCheckChanged, so all visible rows redraw through
 * updateCheckState.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.skinview.ColorImageView;

import photo.album.hd.gallery.quickpic.R;

final class AddressAlbumViewHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final AddressAlbumAdapter adapter;
    ImageView checkedBg;
    ColorImageView checkedIcon;
    TextView count;
    TextView extra;
    GroupEntity group;
    ImageView image;
    TextView title;

    AddressAlbumViewHolder(AddressAlbumAdapter addressAlbumAdapter, View view) {
        super(view);
        this.adapter = addressAlbumAdapter;
        this.image = view.findViewById(R.id.address_item_image);
        this.checkedBg = view.findViewById(R.id.address_item_checked_bg);
        this.checkedIcon = view.findViewById(R.id.address_item_checked);
        this.title = view.findViewById(R.id.address_item_title);
        this.count = view.findViewById(R.id.address_item_count);
        this.extra = view.findViewById(R.id.address_item_extra);
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (!this.adapter.selection.isSelecting()) {
            AlbumImageActivity.start(this.adapter.activity, this.group);
            return;
        }
        // The listener sits only on itemView, whose selected flag updateCheckState keeps equal to
        // the group's selection, so inverting it gives the toggled state.
        boolean selected = !view.isSelected();
        this.adapter.selection.updateSelection(this.group, selected);
        // The row's own look is not changed here; it comes from the payload rebind that this call
        // triggers.
        this.adapter.notifyCheckChanged();
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!this.adapter.selection.isSelecting()) {
            this.adapter.selection.setSelecting(true);
            this.adapter.selection.updateSelection(this.group, true);
            this.adapter.notifyCheckChanged();
        }
        return true;
    }

    final void updateCheckState() {
        // In select mode the icon is always shown and reflects the state, while the background
        // shows only for checked groups. Outside select mode both are hidden, and itemView's
        // selected flag is left as it was.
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
        this.checkedBg.setVisibility(View.GONE);
        this.checkedIcon.setVisibility(View.GONE);
    }
}
