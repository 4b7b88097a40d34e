/*
 * Feeds the horizontal strip of chosen images from the panel's SelectImageList. The item count and
 * each bound path are read from that list every time they are needed. Because of this, every
 * change to the selection must be followed by an adapter notify call, as SelectPanel and
 * SelectImageHolder do.
 */
package com.prisario.photoeditor.puzzle.select;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.LayoutRes;

final class SelectImageAdapter extends RecyclerView.Adapter
{
    private LayoutInflater inflater;
    final SelectPanel panel;

    SelectImageAdapter(SelectPanel paramSelectPanel, LayoutInflater paramLayoutInflater)
    {
        this.panel = paramSelectPanel;
        this.inflater = paramLayoutInflater;
    }

    @Override
    public final int getItemCount()
    {
        // The count comes straight from the live selection, so it changes the moment the list
        // does.
        return this.panel.selection.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        // Each holder gets the panel so that its delete button can reach the adapter and the
        // selection.
        return new SelectImageHolder(this.panel, this.inflater.inflate(LayoutRes.item_select_image, paramViewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder paramet, int paramInt)
    {
        ((SelectImageHolder)paramet).bindPath(this.panel.selection.getPath(paramInt));
    }
}
