/*
 * Sectioned grid adapter for picking one photo: each ImageGroupEntity in groups is a section whose
 * header shows the group name and whose items are its images. SectionAdapter maps flat positions
 * to group and child indices using the section counts given here, and setGroups clears its cache
 * so those counts are read again. Item holders load thumbnails through ImageLoader and, on click,
 * return the chosen file to the activity.
 */
package com.prisario.gallery.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.adapter.SectionAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.DateUtil;
import com.prisario.gallery.view.recyclerview.GroupedAdapterListener;
import com.lb.library.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class PhotoPickGroupAdapter extends SectionAdapter implements GroupedAdapterListener {

    final BaseActivity activity;
    /**
     * Starts empty, so every count is zero until setGroups is called; setGroups replaces the
     * reference rather than copying the list.
     */
    private List groups = new ArrayList();

    public PhotoPickGroupAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new GroupHeaderHolder(this, activity.getLayoutInflater().inflate(R.layout.layout_image_item_header, parent, false));
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        GroupHeaderHolder holder1 = (GroupHeaderHolder) holder;
        // A bind with payloads is a partial update that the header has nothing to refresh for, so
        // only a full bind sets group, position and title.
        if (payloads == null || payloads.isEmpty()) {
            ImageGroupEntity group = (ImageGroupEntity) groups.get(position);
            holder1.group = group;
            holder1.position = position;
            holder1.titleView.setText(group.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new ImageItemHolder(this, activity.getLayoutInflater().inflate(R.layout.layout_image_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, List payloads) {
        ImageItemHolder itemHolder = (ImageItemHolder) holder;
        // Indices arrive already resolved to group and child; for example childPosition 2 of
        // groupPosition 1 is the third image of the second group.
        ImageEntity entity = (ImageEntity) ((ImageGroupEntity) groups.get(groupPosition)).getImages().get(childPosition);
        itemHolder.entity = entity;
        ImageLoader.loadImage(itemHolder.adapter.activity, entity, itemHolder.imageView);
        // For videos the time mark is hidden when the view size setting is 6 in portrait, and
        // shown otherwise. Pictures hide the whole mark layout.
        if (!entity.isImage()) {
            if (AppSettings.getInstance().getViewSize() == 6 && !DisplayUtil
                    .isLandscape(itemHolder.adapter.activity)) {
                itemHolder.markTime.setVisibility(View.GONE);
            } else {
                itemHolder.markTime.setVisibility(View.VISIBLE);
                itemHolder.markTime.setText(DateUtil.formatDuration(entity.getSize()));
            }
            itemHolder.markLayout.setVisibility(View.VISIBLE);
        } else {
            itemHolder.markLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getSectionTitle(int position) {
        // resolvePosition puts the group index in slot 0 for a flat position, so a header or any
        // item of a group yields that group's name.
        int[] positions = resolvePosition(position);
        return ((ImageGroupEntity) groups.get(positions[0])).getName();
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return ((ImageGroupEntity) groups.get(section)).getImages().size();
    }

    public void setGroups(List list) {
        groups = list;
        // clearCache runs after the swap so any cached state in SectionAdapter is rebuilt from the
        // new groups.
        clearCache();
    }

}
