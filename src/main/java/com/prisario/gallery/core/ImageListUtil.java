package com.prisario.gallery.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.prisario.file.model.FileItem;
import com.prisario.file.model.FileRecord;
import com.prisario.file.model.MediaFileTask;
import com.prisario.file.model.VideoFileItem;
import com.prisario.file.storage.FileRecordStore;
import com.prisario.file.task.CompressTaskChecker;
import com.prisario.file.task.TaskManager;
import com.prisario.gallery.base.MyApplication;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.group.HiddenImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import photo.album.hd.gallery.quickpic.R;

/**
 * Lists for the newer screens, and the private folders: a private folder is a name kept in the
 * hidden file's record (FileRecord.album), so a hidden item belongs to at most one folder and
 * leaves it when it is unhidden or deleted.
 */
public final class ImageListUtil {

    /**
     * The library's pictures grouped by day, the list photos are added to a private folder from.
     */
    public static List<ImageGroupEntity> getImageGroups() {
        return ImageDatabase.getInstance().queryImagesGroupedByDate();
    }

    /**
     * Puts the items into the private folder: items still in the library are hidden first (as
     * ImageActions hides them) and leave the library's index. True when at least one item ended
     * up in the folder.
     */
    public static boolean moveToAlbum(List<ImageEntity> images, String album) {
        Set<String> before = new HashSet<>();
        for (FileRecord record : FileRecordStore.getRecords(false)) {
            before.add(record.path);
        }
        Set<String> hiddenPaths = new HashSet<>();
        List<ImageEntity> hiddenNow = new ArrayList<>();
        for (ImageEntity entity : images) {
            if (entity.hasFavoriteTime()) {
                hiddenPaths.add(entity.getPath());
                continue;
            }
            // Pictures go as VideoFileItem, the same choice ImageActions makes.
            FileItem item = entity.isImage() ? new VideoFileItem() : new MediaFileTask();
            item.path = entity.getPath();
            item.hidden = true;
            item.title = entity.getTitle();
            if (new CompressTaskChecker(MyApplication.appContext, item).check(false) == 0) {
                hiddenNow.add(entity);
            }
        }
        if (!hiddenNow.isEmpty() && ImageDatabase.getInstance().deleteImages(hiddenNow) > 0) {
            MainThreadBus.getInstance().post(ReloadEvent.of(6));
        }
        List<FileRecord> changed = new ArrayList<>();
        for (FileRecord record : FileRecordStore.getRecords(false)) {
            if (!before.contains(record.path) || hiddenPaths.contains(record.path)) {
                record.album = album;
                changed.add(record);
            }
        }
        return !changed.isEmpty() && FileRecordStore.updateRecords(changed);
    }

    /**
     * The folder's items, grouped as the private page groups them (by day or by origin folder).
     */
    public static List<ImageGroupEntity> getAlbumImages(String album) {
        Set<String> paths = new HashSet<>();
        for (FileRecord record : FileRecordStore.getRecords(true)) {
            if (album != null && album.equals(record.album)) {
                paths.add(record.path);
            }
        }
        List<ImageGroupEntity> result = new ArrayList<>();
        for (ImageGroupEntity group : (List<ImageGroupEntity>) HiddenImageLoader.loadImages()) {
            Iterator<ImageEntity> iterator = group.getImageList().iterator();
            while (iterator.hasNext()) {
                if (!paths.contains(iterator.next().getPath())) {
                    iterator.remove();
                }
            }
            if (!group.getImageList().isEmpty()) {
                result.add(group);
            }
        }
        return result;
    }

    /**
     * Takes the items out of their private folder; they stay hidden.
     */
    public static boolean removeFromAlbum(List<ImageEntity> images) {
        Set<String> paths = new HashSet<>();
        for (ImageEntity entity : images) {
            paths.add(entity.getPath());
        }
        List<FileRecord> changed = new ArrayList<>();
        for (FileRecord record : FileRecordStore.getRecords(false)) {
            if (paths.contains(record.path)) {
                record.album = null;
                changed.add(record);
            }
        }
        return !changed.isEmpty() && FileRecordStore.updateRecords(changed);
    }

    /**
     * One group per private folder, by name, with its item count and its first item as cover.
     */
    public static List<GroupEntity> getPrivacyGroups() {
        Map<String, GroupEntity> groups = new TreeMap<>();
        for (Object object : TaskManager.listHiddenFiles()) {
            FileRecord record = (FileRecord) object;
            if (TextUtils.isEmpty(record.album)) {
                continue;
            }
            GroupEntity group = groups.get(record.album);
            if (group == null) {
                group = new GroupEntity(0, record.album);
                group.setPath(record.path);
                group.setMediaType(record.orientation);
                groups.put(record.album, group);
            }
            group.setCount(group.getCount() + 1);
        }
        return new ArrayList<>(groups.values());
    }

    public static boolean containsGroupName(String name, List<GroupEntity> groups) {
        for (GroupEntity group : groups) {
            if (name.equals(group.getBucketName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "New album", then "New album 1", 2 … up to 999: the first that no folder has; "" if none.
     */
    public static String newFolderName(Context context, List<GroupEntity> groups) {
        for (int i = 0; i < 1000; i++) {
            String name = i == 0 ? context.getString(R.string.new_album)
                    : context.getString(R.string.new_album_count, String.valueOf(i));
            if (!containsGroupName(name, groups)) {
                return name;
            }
        }
        return "";
    }

    /**
     * Media type 3 is a video, in the library's index and in the hidden list alike.
     */
    public static boolean containsVideo(List<ImageEntity> images) {
        for (ImageEntity entity : images) {
            if (entity.getMediaType() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * The built-in groups (favourites 1, videos 2, collages 3, places 4) rather than a folder.
     */
    public static boolean isSpecialGroup(GroupEntity group) {
        return group.getId() >= 1 && group.getId() <= 4;
    }

    public static boolean isCollageUnsupported(List<ImageEntity> images) {
        return containsVideo(images);
    }

    public static boolean isWallpaperUnsupported(List<ImageEntity> images) {
        return containsVideo(images);
    }

    /**
     * The items as URIs another app may read: through the app's FileProvider from API 24, plain
     * file URIs below.
     */
    public static ArrayList<Uri> toShareUris(Context context, List<ImageEntity> images) {
        ArrayList<Uri> uris = new ArrayList<>(images.size());
        for (ImageEntity entity : images) {
            File file = new File(entity.getPath());
            uris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file));
        }
        return uris;
    }
}
