/*
 * Section header holder of ImageGroupAdapter, showing the title and, in select mode, a check icon
 * that reflects whether every image in the section is selected. Tapping that icon selects or
 * deselects the whole section.
 */
package com.prisario.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.skinview.ColorImageView;

import photo.album.hd.gallery.quickpic.R;

final class ImageGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ImageGroupAdapter adapter;
    ColorImageView checkedIcon;
    ImageGroupEntity group;
    int position;
    TextView title;

    ImageGroupViewHolder(ImageGroupAdapter imageGroupAdapter, View view) {
        super(view);
        this.adapter = imageGroupAdapter;
        this.title = view.findViewById(R.id.item_header_title);
        this.checkedIcon = view.findViewById(R.id.item_header_checked);
        this.checkedIcon.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The icon's selected flag mirrors areAllSelected, so a partly selected section becomes
        // fully selected on tap.
        boolean selected = !view.isSelected();
        this.adapter.selection.setSelectedAll(this.group.getImages(), selected);
        view.setSelected(selected);
        // Redraws all cells so each image's checkbox matches the new section state.
        this.adapter.notifyCheckChanged();
    }

    final void updateCheckState() {
        // Outside select mode the icon is gone and so cannot be tapped.
        if (this.adapter.selection.getSelectionMode()) {
            this.checkedIcon.setVisibility(View.VISIBLE);
            boolean areAllSelected = this.adapter.selection.areAllSelected(this.group.getImages());
            this.checkedIcon.setSelected(areAllSelected);
            this.checkedIcon.setChecked(areAllSelected);
            return;
        }
        this.checkedIcon.setVisibility(View.GONE);
    }
}
