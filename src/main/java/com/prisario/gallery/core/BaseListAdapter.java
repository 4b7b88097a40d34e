package com.prisario.gallery.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose rows bind with their payloads; by default it shows getDisplayCount() rows.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.BaseViewHolder> {

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    /**
     * The rows of data, without any extra row a subclass adds.
     */
    public abstract int getDisplayCount();

    @Override
    public int getItemCount() {
        return getDisplayCount();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private boolean selectable = true;

    /**
     * Whether a long press may start selecting rows, for adapters that select.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
