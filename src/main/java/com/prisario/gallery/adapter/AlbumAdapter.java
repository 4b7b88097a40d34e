/*
 * Supplies group rows, as a list or a grid, to a RecyclerView through HeaderAdapter, showing each
 * group's thumbnail, bucket name and count. The listMode flag decides both the layout inflated for
 * new holders and the view type reported for positions after the first. Select mode and the
 * checked groups live in the GroupSelection field, which AlbumViewHolder reads and changes
 * directly. Every selection change ends in notifyCheckChanged, whose "check" payload makes
 * bindItemViewHolder refresh only the check marks.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.group.GroupSelection;
import com.prisario.gallery.image.ImageLoader;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class AlbumAdapter extends HeaderAdapter {
    BaseActivity activity;
    private LayoutInflater inflater;
    private boolean listMode;
    private List items;
    GroupSelection selection;

    public AlbumAdapter(BaseActivity activity, boolean listMode) {
        this.activity = activity;
        this.listMode = listMode;
        inflater = this.activity.getLayoutInflater();
        selection = new GroupSelection();
    }

    final void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public final int getItemViewType(int i) {
        if (i == 0) {
            return 0;
        }
        return this.listMode ? 3 : 2;
    }

    @Override
    public final HeaderViewHolder createItemViewHolder(ViewGroup viewGroup) {
        View view;
        if (this.listMode) {
            view = this.inflater.inflate(R.layout.layout_album_list_item, viewGroup, false);
        } else {
            // Inflating with a null parent means the root layout parameters in the grid item XML
            // are not applied, and the layout manager supplies default ones.
            view = this.inflater.inflate(R.layout.layout_album_grid_item, null);
        }
        return new AlbumViewHolder(this, view);
    }

    @Override
    public final void bindItemViewHolder(HeaderViewHolder obj, int i, List list) {
        if (list == null || list.isEmpty()) {
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) obj;
            GroupEntity groupEntity = (GroupEntity) items.get(i);
            ImageLoader.loadGroupImage(albumViewHolder.adapter.activity, groupEntity, albumViewHolder.image);
            // Here extra shows the count: 7 becomes (7).
            albumViewHolder.extra.setText("(" + groupEntity.getCount() + ")");
            albumViewHolder.title.setText("" + groupEntity.getBucketName());
            albumViewHolder.group = groupEntity;
            albumViewHolder.updateCheckState();
            return;
        }
        ((AlbumViewHolder) obj).updateCheckState();
    }

    public final void setItems(List list) {
        this.items = list;
        if (this.selection.isSelecting()) {
            // Reconciled through retainAll only while selecting.
            this.selection.retainAll(this.items);
        }
        notifyDataSetChanged();
    }

    public final void setListMode(boolean listMode) {
        // Issues no notify; createItemViewHolder and getItemViewType read the new flag on their
        // next calls.
        this.listMode = listMode;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    public final void selectAll(boolean checked) {
        // Entering select mode first makes the check marks appear even when select-all starts from
        // normal mode. true copies all items into the selection; false clears it.
        if (!this.selection.isSelecting()) {
            this.selection.setSelecting(true);
        }
        if (!checked) {
            this.selection.clear();
        } else {
            this.selection.replaceSelection(this.items);
        }
        notifyCheckChanged();
    }

    @Override
    public final int getContentCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public final void exitSelectMode() {
        this.selection.setSelecting(false);
        notifyCheckChanged();
    }

    public final GroupSelection getSelection() {
        return this.selection;
    }

    public final void enterSelectMode() {
        this.selection.setSelecting(true);
        notifyCheckChanged();
    }

    public final List getItems() {
        return this.items;
    }
}
