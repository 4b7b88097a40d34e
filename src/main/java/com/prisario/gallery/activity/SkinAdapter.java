/*
 * Adapter for the skin picker grid: one cell per color in the given array, each painted with that
 * color. A cell shows and selects its check mark only when its color equals the skin stored in
 * AppSettings, so after a click changes the setting a full rebind moves the mark.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.adapter.HeaderAdapter;
import com.prisario.gallery.adapter.HeaderViewHolder;
import com.prisario.gallery.privacy.AppSettings;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

final class SkinAdapter extends HeaderAdapter {

    final SkinActivity activity;
    private LayoutInflater inflater;
    private int[] colors;

    SkinAdapter(SkinActivity activity, Context context, int[] colors) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public HeaderViewHolder createItemViewHolder(ViewGroup parent) {
        return new SkinItemHolder(activity, inflater.inflate(R.layout.activity_skin_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(HeaderViewHolder holder, int position, List payloads) {
        SkinItemHolder holder1 = (SkinItemHolder) holder;
        int color = colors[position];
        holder1.position = position;
        holder1.color = color;
        holder1.albumView.setBackgroundColor(color);
        // The comparison is by color value, so two entries with the same color would both be
        // marked.
        if (color == AppSettings.getInstance().getAppSkin()) {
            holder1.checkView.setVisibility(View.VISIBLE);
            holder1.checkView.setSelected(true);
        } else {
            holder1.checkView.setVisibility(View.GONE);
            holder1.checkView.setSelected(false);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, which stay stable as long as the color array does not change.
        return position;
    }

    @Override
    public int getContentCount() {
        // A null color array gives zero cells instead of a NullPointerException.
        return colors != null ? colors.length : 0;
    }

}
