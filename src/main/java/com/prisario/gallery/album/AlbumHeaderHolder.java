/*
 * Holds the views of one card in the group strip and turns a tap on the card into navigation. The
 * adapter fills the views and the entity field on each bind, and the click handler reads that
 * entity.
 */
package com.prisario.gallery.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.AddressAlbumActivity;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.adapter.HeaderViewHolder;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.SquareLayout;

import photo.album.hd.gallery.quickpic.R;

final class AlbumHeaderHolder extends HeaderViewHolder implements View.OnClickListener {

    final AlbumPage page;
    ImageView image;
    TextView title;
    TextView extra;
    SquareLayout squareLayout;
    GroupEntity entity;

    AlbumHeaderHolder(AlbumPage albumPage, View itemView) {
        super(itemView);
        page = albumPage;
        squareLayout = itemView.findViewById(R.id.square_layout);
        image = itemView.findViewById(R.id.album_item_image);
        title = itemView.findViewById(R.id.album_item_title);
        extra = itemView.findViewById(R.id.album_item_extra);

        this.itemView
                .setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while the album list below is in selection mode. Group id 4, the
        // address group built in AlbumPage.loadData, opens AddressAlbumActivity; every other group
        // opens AlbumImageActivity with its entity.
        if (!page.selectionManager.getSelection().isSelecting()) {
            if (entity.getId() == 4) {
                AddressAlbumActivity.start(page.activity);
            } else {
                AlbumImageActivity.start(page.activity, entity);
            }
        }
    }
}
