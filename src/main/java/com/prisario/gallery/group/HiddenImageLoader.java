/*
 * Builds the private album from the records TaskManager keeps of hidden files. loadImages turns
 * each record whose file still exists into an ImageEntity. groupEntities then sorts these and
 * splits them into ImageGroupEntity sections, by date label under the date sort type and by bucket
 * otherwise. sortGroups orders a list of album groups by the album sort settings. Every method is
 * static and shares no state, so the singleton has no fields of its own.
 */
package com.prisario.gallery.group;

import com.prisario.file.task.TaskManager;
import com.prisario.file.model.FileRecord;
import com.prisario.gallery.base.MyApplication;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.DateUtil;
import com.prisario.gallery.privacy.Settings2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HiddenImageLoader {

    private HiddenImageLoader() {
    }

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HiddenImageLoader instance;

    public static HiddenImageLoader getInstance() {
        if (instance == null) {
            synchronized (HiddenImageLoader.class) {
                if (instance == null) {
                    instance = new HiddenImageLoader();
                }
            }
        }
        return instance;
    }

    public static void sortGroups(List list) {
        int sortType = AppSettings.getInstance().getAlbumSortType();
        boolean sortOrderReverse = AppSettings.getInstance().getAlbumReverse();
        // Collections.sort is stable, so after the second pass, groups that GroupNameComparator
        // ranks equal keep the bucket-id order from the first pass.
        Collections.sort(list, new GroupDateComparator(sortOrderReverse));
        Collections.sort(list, new GroupNameComparator(sortType, sortOrderReverse));
    }

    public static List loadImages() {
        List result = new ArrayList();
        TaskManager.getInstance();
        for (Object object : TaskManager.listHiddenFiles()) {
            FileRecord fileRecord = (FileRecord) object;
            // Records without a path, or whose file is no longer on disk, are skipped.
            if (fileRecord.path != null) {
                if (new File(fileRecord.path).exists()) {
                    ImageEntity entity = new ImageEntity();
                    entity.setId(fileRecord.id);
                    entity.setPath(fileRecord.path);
                    // dateTaken receives the record's size. A size of 0 falls back to the file's
                    // length on disk.
                    if (fileRecord.size == 0L) {
                        entity.setDateTaken(new File(fileRecord.path).length());
                    } else {
                        entity.setDateTaken(fileRecord.size);
                    }
                    entity.setDateAdded(fileRecord.time);
                    entity.setLatitude(fileRecord.latitude);
                    entity.setLongitude(fileRecord.longitude);
                    entity.setTitle(fileRecord.name);
                    // A type of 1 (a MediaFileTask, what ImageActions hides videos with) gives
                    // media type 3. Anything else gives media type 1.
                    if (fileRecord.type == 1) {
                        entity.setMediaType(3);
                    } else {
                        entity.setMediaType(1);
                    }
                    // The width field carries the record's bucketId narrowed to int, and
                    // groupEntities and IndexComparator read it back as the bucket key. The height
                    // field carries the orientation.
                    entity.setWidth((int) fileRecord.bucketId);
                    entity.setHeight(fileRecord.orientation);
                    entity.setBucketName(fileRecord.bucketDisplayName);
                    // The record keeps one time, when the file was hidden. Date grouping reads
                    // favoriteTime, so every entity gets a usable label.
                    if (0L == fileRecord.time) {
                        entity.setFavoriteTime(new File(fileRecord.path).lastModified());
                    } else {
                        entity.setFavoriteTime(fileRecord.time);
                    }
                    entity.setDateModified(fileRecord.time);
                    // Readers of these entities must follow this mapping: sortOrder holds the
                    // record's height and size holds its duration.
                    entity.setSortOrder(fileRecord.height);
                    entity.setSize(fileRecord.duration);
                    result.add(entity);
                }
            }
        }
        return groupEntities(result);
    }

    /**
     * Returns true if any entity is not an image. An empty list returns false.
     */
    public static boolean hasPendingEntity(List list) {
        for (Object object : list) {
            if (!((ImageEntity) object).isImage())
                return true;
        }
        return false;
    }

    private static ArrayList groupEntities(List data) {
        int sortType = AppSettings.getInstance().getPrivateSortType();
        ArrayList result = new ArrayList();
        // An empty list gives an empty result.
        if (!data.isEmpty()) {
            ImageGroupEntity preGroup = null;
            int bucketId;
            int lastBucketId = 0;
            String bucketName;
            String lastBucketName = null;
            if (sortType == Settings2.sortTypeDate) {
                // Sorting by favoriteTime first puts equal date labels next to each other. A new
                // group starts whenever an entity's label differs from the previous one.
                Collections.sort(data, new DateComparator());
                for (Object object : data) {
                    ImageEntity entity = (ImageEntity) object;

                    // Example: labels L1, L1, L2 yield two groups, the first holding two entities.
                    bucketName = DateUtil.formatDateLabel(MyApplication.appContext, entity.getFavoriteTime());
                    if (preGroup == null || lastBucketName == null || !bucketName.equals(lastBucketName)) {
                        preGroup = new ImageGroupEntity();
                        result.add(preGroup);
                        preGroup.setGroupName(bucketName);
                        lastBucketName = bucketName;
                    }
                    preGroup.getImageList().add(entity);
                }
            } else {
                // IndexComparator orders by bucket id. The stable name sort then keeps that order
                // among same-named buckets, with Camera first. Groups split on a change of bucket
                // id, so two buckets with the same name become separate groups.
                Collections.sort(data, new IndexComparator());
                Collections.sort(data, new NameComparator());
                for (Object object : data) {
                    ImageEntity entity = (ImageEntity) object;

                    bucketId = entity.getWidth();
                    // The preGroup null check catches the first entity, whose bucket id may itself
                    // equal lastBucketId's starting value of 0.
                    if (preGroup == null || bucketId != lastBucketId) {
                        preGroup = new ImageGroupEntity();
                        result.add(preGroup);
                        // Each group is named after the bucket name of its first entity.
                        preGroup.setGroupName(entity.getBucketName());
                        lastBucketId = bucketId;
                    }
                    preGroup.getImageList().add(entity);
                }
            }

        }
        return result;
    }


}
