/*
 * View holder for one skin color cell. The adapter fills position and color on bind; a click saves
 * the color at that position in ColorManager's default colors as the app skin, applies it to
 * ColorManager and rebinds the whole list so the check mark moves.
 */
package com.prisario.gallery.activity;

import android.view.View;
import android.widget.ImageView;

import com.prisario.gallery.adapter.HeaderViewHolder;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.privacy.AppSettings;

import photo.album.hd.gallery.quickpic.R;

final class SkinItemHolder extends HeaderViewHolder implements View.OnClickListener {

    final SkinActivity activity;
    ImageView albumView;
    ImageView checkView;
    int position;
    int color;

    SkinItemHolder(SkinActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        albumView = itemView.findViewById(R.id.skin_item_album);
        checkView = itemView.findViewById(R.id.skin_item_check);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ColorManager colorManager = ColorManager.getInstance();
        int p = position;
        int[] colors = colorManager.getDefaultColors();
        // The setting is written before setColor and the rebind, so bindItemViewHolder compares
        // every cell against the new skin.
        AppSettings.getInstance().setAppSkin(colors[p]);
        colorManager.setColor(colors[p]);
        activity.adapter.notifyDataSetChanged();

    }
}
