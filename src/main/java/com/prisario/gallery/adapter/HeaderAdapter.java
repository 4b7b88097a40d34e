/*
 * Base RecyclerView adapter that places an optional header view at position 0, before content
 * supplied by subclasses. Subclasses give the content count and create and bind content holders,
 * receiving content indexes with the header offset already removed. The header is wrapped in a
 * plain HeaderViewHolder and never bound. It gets the full row in both grid layouts: through
 * HeaderSpanSizeLookup for GridLayoutManager, and through full-span layout params for
 * StaggeredGridLayoutManager.
 */
package com.prisario.gallery.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HeaderAdapter extends RecyclerView.Adapter {
    private View headerView;

    public abstract void bindItemViewHolder(HeaderViewHolder headerViewHolder, int i, List list);

    public abstract HeaderViewHolder createItemViewHolder(ViewGroup viewGroup);

    protected abstract int getContentCount();

    private int getContentPosition(HeaderViewHolder headerViewHolder) {
        // Uses the layout position, not the bind argument; with a header, layout position 4 maps
        // to content index 3.
        int c = headerViewHolder.getLayoutPosition();
        return this.headerView != null ? c - 1 : c;
    }

    // 0 = header view
    @Override
    public int getItemViewType(int i) {
        return (this.headerView == null || i != 0) ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Without a header, every view type gets a content holder.
        if (this.headerView == null || i != 0) {
            return createItemViewHolder(viewGroup);
        }
        // Wraps the stored header View itself; the holder does no binding of its own.
        return new HeaderViewHolder(this.headerView);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be set on the RecyclerView when the adapter is attached.
        // Otherwise getLayoutManager returns null and no span lookup is installed.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, gridLayoutManager));
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder obj) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) obj;
        super.onViewAttachedToWindow(headerViewHolder);
        ViewGroup.LayoutParams layoutParams = headerViewHolder.itemView.getLayoutParams();
        // In a staggered grid, full span goes to the holder whose layout position is 0, matching the header
        // slot.
        if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(headerViewHolder.getLayoutPosition() == 0);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder obj, int i) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) obj;
        // Header positions are left unbound, so the header View keeps whatever content it was
        // given.
        if (getItemViewType(i) != 0) {
            bindItemViewHolder(headerViewHolder, getContentPosition(headerViewHolder), null);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder obj, int i, List list) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) obj;
        if (getItemViewType(i) != 0) {
            // Payloads are passed through so subclasses can do partial refreshes, such as the
            // "check" payload.
            bindItemViewHolder(headerViewHolder, getContentPosition(headerViewHolder), list);
        }
    }

    public final void setHeaderView(View view) {
        // Replacing a header issues a removal and then an insertion at position 0; passing null
        // only removes it.
        if (this.headerView != null) {
            notifyItemRemoved(0);
        }
        this.headerView = view;
        if (view != null) {
            notifyItemInserted(0);
        }
    }

    /**
     * Items keep their ids (getItemId) across data changes.
     */
    public final void init() {
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        // 10 groups with a header give 11.
        return this.headerView == null ? getContentCount() : getContentCount() + 1;
    }
}
