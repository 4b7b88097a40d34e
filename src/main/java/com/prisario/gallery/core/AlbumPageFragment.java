/*
 * Builds the album list for a picker page and shows it in a grid. loadData assembles the places
 * entry followed by the sorted folders from ImageDatabase, and onDataLoaded passes that list to a
 * GroupAdapter set to pick mode, which the constructor attaches to the inherited recyclerView.
 */
package com.prisario.gallery.core;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lb.library.DisplayUtil;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.group.HiddenImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * The picker's albums: the places entry, then the folders; a tap lists an album's photos to pick.
 */
public class AlbumPageFragment extends PageFragment {

    private final GroupAdapter adapter;

    public AlbumPageFragment(BaseActivity activity) {
        super(activity);
        adapter = new GroupAdapter(activity);
        adapter.setPickMode(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected GridLayoutManager createLayoutManager() {
        return new GridLayoutManager(activity, DisplayUtil.isLargeLayout(activity) ? 3 : 2);
    }

    @Override
    protected Object loadData() {
        List<GroupEntity> groups = new ArrayList<>();
        List<GroupEntity> places = ImageDatabase.getInstance().queryAddressGroups();
        // With no places, the entry is left out and the list starts with the folders.
        if (!places.isEmpty()) {
            // The places entry (id 4), with the first place's cover.
            GroupEntity entry = new GroupEntity(GroupEntity.ALL_ID, activity.getString(R.string.address));
            // The entry's count is the number of places, not the number of photos in them.
            entry.setCount(places.size());
            entry.setPath(places.get(0).getPath());
            entry.setMediaType(places.get(0).getMediaType());
            groups.add(entry);
        }
        List<GroupEntity> folders = ImageDatabase.getInstance().queryBucketGroups();
        // Only the folders are sorted, so the places entry stays first.
        HiddenImageLoader.sortGroups(folders);
        groups.addAll(folders);
        return groups;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // data is the list that loadData built.
        adapter.setGroups((List<GroupEntity>) data);
    }
}
