/*
 * Feeds a RecyclerView, below an optional header handled by HeaderAdapter, with one row per
 * GroupEntity. Each row shows a thumbnail, the bucket name, the item count and a formatted
 * last-modified date. The GroupSelection held here is read and changed directly by each
 * AddressAlbumViewHolder, so select mode and the checked groups are shared across the whole
 * adapter. Selection changes are pushed with notifyCheckChanged. Its "check" payload makes
 * bindItemViewHolder redraw only the check marks instead of rebinding the whole row.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.group.GroupSelection;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.privacy.DateUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class AddressAlbumAdapter extends HeaderAdapter {
    BaseActivity activity;
    private LayoutInflater inflater;
    private List items;
    GroupSelection selection;

    public AddressAlbumAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
        selection = new GroupSelection();
    }

    /**
     * Covers every adapter position, the header included. HeaderAdapter skips binding the header,
     * so only content rows get the payload and take the short path in bindItemViewHolder.
     */
    final void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public final HeaderViewHolder createItemViewHolder(ViewGroup viewGroup) {
        return new AddressAlbumViewHolder(this, inflater.inflate(R.layout.activity_address_album_item, viewGroup, false));
    }

    @Override
    public final void bindItemViewHolder(HeaderViewHolder obj, int i, List list) {
        // An empty or missing payload list means a full bind. i is already a content index: with a
        // header, adapter position 3 arrives as 2. items is read without a null check, which holds
        // because getContentCount returns 0 while items is null.
        if (list == null || list.isEmpty()) {
            AddressAlbumViewHolder addressAlbumViewHolder = (AddressAlbumViewHolder) obj;
            GroupEntity groupEntity = (GroupEntity) items.get(i);
            ImageLoader.loadGroupImage(addressAlbumViewHolder.adapter.activity, groupEntity, addressAlbumViewHolder.image);
            // A count of 12 shows as (12).
            addressAlbumViewHolder.count.setText("(" + groupEntity.getCount() + ")");
            addressAlbumViewHolder.title.setText("" + groupEntity.getBucketName());
            addressAlbumViewHolder.extra.setText(DateUtil.formatDate(groupEntity.getLastModify()));
            // The holder keeps the group so its click handlers and updateCheckState act on the
            // row's current group after recycling.
            addressAlbumViewHolder.group = groupEntity;
            addressAlbumViewHolder.updateCheckState();
            return;
        }
        ((AddressAlbumViewHolder) obj).updateCheckState();
    }

    public final void setItems(List list) {
        this.items = list;
        // The selection is reconciled against the new list through retainAll only while select
        // mode is on.
        if (this.selection.isSelecting()) {
            this.selection.retainAll(this.items);
        }
        notifyDataSetChanged();
    }

    public final void selectAll(boolean checked) {
        // Select mode is switched on first, so a select-all started from normal mode also shows
        // the check marks. true replaces the selection with every current item; false empties it.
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
    public final long getItemId(int i) {
        // Ids follow the adapter position, not the group shown there.
        return (long) i;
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
