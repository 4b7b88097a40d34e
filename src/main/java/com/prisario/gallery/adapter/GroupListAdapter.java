/*
 * Lists groups in a classic AdapterView as rows of thumbnail, bucket name and item count. Row
 * views are recycled through a MoveItemViewHolder stored as the view tag. The row whose bucket id
 * equals selectedId is drawn dimmed. setGroups swaps the backing list and refreshes, while
 * setSelectedId only stores the id, so it takes effect at the next getView.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.image.ImageLoader;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class GroupListAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List groups;
    private LayoutInflater inflater;
    /**
     * 0 means no group is marked, so no row is dimmed.
     */
    private int selectedId = 0;

    public GroupListAdapter(BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.inflater = LayoutInflater.from(baseActivity);
    }

    public final GroupEntity getGroup(int i) {
        // Throws if groups is null, but getCount reports 0 then, so the list asks for no rows.
        return (GroupEntity) this.groups.get(i);
    }

    public final void setGroups(List list) {
        this.groups = list;
        notifyDataSetChanged();
    }

    public final void setSelectedId(int i) {
        this.selectedId = i;
    }

    @Override
    public final int getCount() {
        return this.groups == null ? 0 : this.groups.size();
    }

    @Override
    public final Object getItem(int i) {
        return getGroup(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        MoveItemViewHolder moveItemViewHolder;
        if (view == null) {
            // A new row is inflated only when there is no view to recycle. Its child views are
            // looked up once and cached in the tag.
            view = this.inflater.inflate(R.layout.activity_move_item, null);
            moveItemViewHolder = new MoveItemViewHolder();
            moveItemViewHolder.image = view.findViewById(R.id.move_item_image);
            moveItemViewHolder.mark = view.findViewById(R.id.move_item_mark);
            moveItemViewHolder.name = view.findViewById(R.id.move_item_name);
            moveItemViewHolder.size = view.findViewById(R.id.move_item_size);
            view.setTag(moveItemViewHolder);
        } else {
            moveItemViewHolder = (MoveItemViewHolder) view.getTag();
        }
        GroupEntity group = getGroup(i);
        // dim the currently selected group
        if (this.selectedId == 0 || this.selectedId != group.getBucketId()) {
            // Alpha is set in both branches because a recycled view may still carry the dimmed
            // alpha of another row.
            view.setAlpha(1.0f);
        } else {
            // With selectedId 42, the row of bucket 42 drops to 30% opacity.
            view.setAlpha(0.3f);
        }
        moveItemViewHolder.name.setText(group.getBucketName());
        ImageLoader.loadGroupImage(this.activity, group, moveItemViewHolder.image);
        // The count is formatted through the selected_count string resource.
        moveItemViewHolder.size.setText(this.activity.getString(R.string.selected_count, new Object[]{Integer.valueOf(group.getCount())}));
        return view;
    }
}
