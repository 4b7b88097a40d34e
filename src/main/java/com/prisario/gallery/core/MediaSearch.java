package com.prisario.gallery.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lb.library.TimeUtil;
import com.prisario.gallery.base.MyApplication;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.entity.SearchCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The search over the media index. A keyword condition matches an item whose folder name, file
 * name, place or month ("yyyy-MM") holds it, ignoring case; a time condition matches the month, a
 * place condition the place. An item is found when it matches every condition. The search
 * history is kept newest first.
 */
public final class MediaSearch {

    public static final int TYPE_KEYWORD = 0;
    public static final int TYPE_TIME = 1;
    public static final int TYPE_PLACE = 2;

    private static final String NO_ADDRESS = "unknow_address";

    private static String month(ImageEntity entity) {
        // The index keeps the taken time in dateAdded.
        return TimeUtil.format(entity.getDateAdded(), "yyyy-MM");
    }

    private static boolean hasPlace(String address) {
        return !TextUtils.isEmpty(address) && !NO_ADDRESS.equals(address);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(keyword);
    }

    static boolean matches(ImageEntity entity, SearchCondition condition) {
        String keyword = condition.getKeyword() == null ? "" : condition.getKeyword().trim();
        if (condition.getType() == TYPE_TIME) {
            return keyword.equals(month(entity));
        } else if (condition.getType() == TYPE_PLACE) {
            return keyword.equals(entity.getTitle());
        }
        keyword = keyword.toLowerCase(Locale.getDefault());
        return contains(entity.getBucketName(), keyword) || contains(new File(entity.getPath()).getName(), keyword)
                || (hasPlace(entity.getTitle()) && contains(entity.getTitle(), keyword)) || contains(month(entity), keyword);
    }

    private static SearchCondition timeCondition(String keyword) {
        SearchCondition condition = new SearchCondition(TYPE_TIME);
        condition.setKeyword(keyword);
        return condition;
    }

    private static SearchCondition placeCondition(String keyword) {
        SearchCondition condition = new SearchCondition(TYPE_PLACE);
        condition.setKeyword(keyword);
        return condition;
    }

    public static List<ImageEntity> searchImages(List<SearchCondition> conditions) {
        List<ImageEntity> result = new ArrayList<>();
        if (conditions.isEmpty()) {
            return result;
        }
        for (Object object : ImageDatabase.getInstance().queryAllImages()) {
            ImageEntity entity = (ImageEntity) object;
            boolean found = true;
            for (SearchCondition condition : conditions) {
                found &= matches(entity, condition);
            }
            if (found) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * The folders whose name holds the keyword of every keyword condition; none when the search
     * has no keyword.
     */
    public static List<GroupEntity> searchGroups(List<SearchCondition> conditions) {
        List<GroupEntity> result = new ArrayList<>();
        boolean keyword = false;
        for (SearchCondition condition : conditions) {
            keyword |= condition.getType() == TYPE_KEYWORD;
        }
        if (!keyword) {
            return result;
        }
        for (Object object : ImageDatabase.getInstance().queryBucketGroups()) {
            GroupEntity group = (GroupEntity) object;
            boolean found = true;
            for (SearchCondition condition : conditions) {
                if (condition.getType() == TYPE_KEYWORD) {
                    found &= contains(group.getBucketName(), condition.getKeyword().trim().toLowerCase(Locale.getDefault()));
                }
            }
            if (found) {
                result.add(group);
            }
        }
        return result;
    }

    /**
     * The places and months of the found items, to narrow the search with.
     */
    public static List<SearchCondition> getRecommendConditions(List<ImageEntity> images) {
        Map<SearchCondition, Boolean> conditions = new LinkedHashMap<>();
        for (ImageEntity entity : images) {
            if (hasPlace(entity.getTitle())) {
                conditions.put(placeCondition(entity.getTitle()), true);
            }
        }
        for (ImageEntity entity : images) {
            conditions.put(timeCondition(month(entity)), true);
        }
        return new ArrayList<>(conditions.keySet());
    }

    /**
     * One group per month ("yyyy-MM"), newest first, with its count and newest item as cover.
     */
    public static List<GroupEntity> getTimeGroups(Context context) {
        Map<String, GroupEntity> months = new LinkedHashMap<>();
        for (Object object : ImageDatabase.getInstance().queryAllImages()) {
            ImageEntity entity = (ImageEntity) object;
            GroupEntity group = months.get(month(entity));
            if (group == null) {
                group = new GroupEntity(0, month(entity));
                group.setPath(entity.getPath());
                // The cover turns by the item's orientation, which the index keeps in height.
                group.setMediaType(entity.getHeight());
                months.put(month(entity), group);
            }
            group.setCount(group.getCount() + 1);
        }
        return new ArrayList<>(months.values());
    }

    /**
     * The places of the index, without the items that have none.
     */
    public static List<GroupEntity> getPlaceGroups() {
        List<GroupEntity> places = new ArrayList<>();
        for (Object object : ImageDatabase.getInstance().queryAddressGroups()) {
            if (hasPlace(((GroupEntity) object).getBucketName())) {
                places.add((GroupEntity) object);
            }
        }
        return places;
    }

    /**
     * Every item of the albums, with all the fields the index keeps.
     */
    public static List<ImageEntity> getGroupImages(List<GroupEntity> groups) {
        List<ImageEntity> images = new ArrayList<>();
        for (GroupEntity group : groups) {
            for (Object section : ImageDatabase.getInstance().queryGroupImages(group)) {
                images.addAll(((ImageGroupEntity) section).getImageList());
            }
        }
        return images;
    }

    private static SharedPreferences prefs() {
        return MyApplication.appContext.getSharedPreferences("app_sp", 0);
    }

    public static List<String> getSearchHistory() {
        String history = prefs().getString("search_history", "");
        return history.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(history.split("\n")));
    }

    public static void saveSearchHistory(List<String> keywords) {
        prefs().edit().putString("search_history", TextUtils.join("\n", keywords)).apply();
    }
}
