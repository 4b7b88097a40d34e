package com.prisario.gallery.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.gallery.base.MyApplication;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.HiddenImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Albums switched out of the library. Each is kept as "bucketId|name|cover path"; the media scan
 * leaves their items out of the index (and drops the ones it held), so every list of the app goes
 * without them until they are switched back in.
 */
public final class ExcludedAlbums {

    private static final String KEY = "excluded_albums";

    private static SharedPreferences prefs() {
        return MyApplication.appContext.getSharedPreferences("app_sp", 0);
    }

    private static Set<String> entries() {
        return new HashSet<>(prefs().getStringSet(KEY, new HashSet<String>()));
    }

    private static int bucketId(String entry) {
        return Integer.parseInt(entry.substring(0, entry.indexOf('|')));
    }

    /**
     * The albums of the library in the albums page's order, switched on (selected), then the
     * excluded ones, switched off.
     */
    public static List<GroupEntity> loadGroups(Context context) {
        List<GroupEntity> groups = new ArrayList<>(ImageDatabase.getInstance().queryBucketGroups());
        HiddenImageLoader.sortGroups(groups);
        for (GroupEntity group : groups) {
            group.setSelected(true);
        }
        for (String entry : entries()) {
            String[] parts = entry.split("\\|", 3);
            GroupEntity group = new GroupEntity(0, parts[1]);
            group.setBucketId(Integer.parseInt(parts[0]));
            group.setPath(parts[2]);
            group.setSelected(false);
            groups.add(group);
        }
        return groups;
    }

    /**
     * How many albums are switched on; the switched-off ones follow them.
     */
    public static int countIncluded(List<GroupEntity> groups) {
        int count = 0;
        for (GroupEntity group : groups) {
            if (group.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stores the album's switch (selected = in the library) and rescans the media.
     */
    public static void updateGroup(GroupEntity group) {
        Set<String> entries = entries();
        Iterator<String> iterator = entries.iterator();
        while (iterator.hasNext()) {
            if (bucketId(iterator.next()) == group.getBucketId()) {
                iterator.remove();
            }
        }
        if (!group.isSelected()) {
            entries.add(group.getBucketId() + "|" + group.getBucketName() + "|" + group.getPath());
        }
        prefs().edit().putStringSet(KEY, entries).commit();
        MediaScanner.getInstance().rescanMedia();
    }

    /**
     * Moves the items of excluded albums (the index keeps the bucket id in width) from images to
     * excluded.
     */
    public static void extractExcluded(List images, List excluded) {
        Set<Integer> ids = new HashSet<>();
        for (String entry : entries()) {
            ids.add(bucketId(entry));
        }
        Iterator iterator = images.iterator();
        while (iterator.hasNext()) {
            Object entity = iterator.next();
            if (ids.contains(((ImageEntity) entity).getWidth())) {
                excluded.add(entity);
                iterator.remove();
            }
        }
    }
}
