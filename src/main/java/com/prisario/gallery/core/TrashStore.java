package com.prisario.gallery.core;

import android.content.Context;
import android.view.View;

import com.lb.library.MainHandler;
import com.prisario.file.model.FileRecord;
import com.prisario.file.storage.FileRecordStore;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.dialog.DeleteConfirmDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.privacy.DoneCallback;
import com.prisario.gallery.privacy.GalleryPaths;
import com.prisario.gallery.privacy.Settings2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The recycle bin: trashed files wait in a dot folder the media scan skips, each with a record of
 * where it came from (FileRecord: path = the file in the bin, media = its folder path before,
 * time = when it was trashed). Restore puts a file back where it was and rescans; delete removes
 * it for good. Items older than Settings2.autoClearValue days go when the bin is next read.
 * Restore posts DataChangeEvent 8, delete 10.
 */
public final class TrashStore {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public static File getTrashDir() {
        return new File(GalleryPaths.ROOT_DIR, ".trash");
    }

    private static File getStoreFile() {
        return new File(getTrashDir(), ".records");
    }

    private static synchronized List<FileRecord> readRecords() {
        return FileRecordStore.read(getStoreFile());
    }

    private static synchronized void writeRecords(List<FileRecord> records) {
        FileRecordStore.write(getStoreFile(), records);
    }

    /**
     * Moves library items into the bin and out of the index. The files keep their names, after the
     * time they were trashed. True when at least one was moved.
     */
    public static synchronized boolean moveToTrash(List<ImageEntity> images) {
        List<FileRecord> records = readRecords();
        List<ImageEntity> moved = new ArrayList<>();
        File dir = getTrashDir();
        dir.mkdirs();
        long now = System.currentTimeMillis();
        for (ImageEntity entity : images) {
            File source = new File(entity.getPath());
            File target = freeFile(new File(dir, now + "_" + source.getName()));
            if (source.renameTo(target)) {
                FileRecord record = new FileRecord();
                record.path = target.getAbsolutePath();
                record.media = source.getAbsolutePath();
                record.time = now;
                record.dateTaken = entity.getDateAdded();
                record.title = entity.getTitle();
                record.type = entity.getMediaType();
                record.orientation = entity.getHeight();
                record.width = entity.getRotation();
                record.height = entity.getSortOrder();
                records.add(record);
                moved.add(entity);
            }
        }
        writeRecords(records);
        if (!moved.isEmpty()) {
            ImageDatabase.getInstance().deleteImages(moved);
        }
        return !moved.isEmpty();
    }

    /**
     * The items in the bin, newest trashed first (oldest first when the pictures run oldest
     * first). The entity's path is the file in the bin, its mime type the path it came from; the
     * other fields are kept where the index keeps them (taken time in dateAdded, address in title).
     */
    public static synchronized List<ImageEntity> getTrashImages() {
        List<FileRecord> records = readRecords();
        long expiry = System.currentTimeMillis() - Settings2.autoClearValue * DAY;
        boolean changed = false;
        Iterator<FileRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            FileRecord record = iterator.next();
            File file = new File(record.path);
            if (!file.exists() || record.time < expiry) {
                file.delete();
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            writeRecords(records);
        }
        List<ImageEntity> images = new ArrayList<>();
        for (FileRecord record : records) {
            ImageEntity entity = new ImageEntity();
            entity.setPath(record.path);
            entity.setMimeType(record.media);
            entity.setBucketName(new File(record.media).getParentFile().getName());
            entity.setDateAdded(record.dateTaken);
            entity.setDateModified(record.time);
            entity.setDateTaken(new File(record.path).length());
            entity.setTitle(record.title);
            entity.setMediaType(record.type);
            entity.setHeight(record.orientation);
            entity.setRotation(record.width);
            entity.setSortOrder(record.height);
            images.add(entity);
        }
        if (!Settings2.sortReverse) {
            Collections.reverse(images);
        }
        return images;
    }

    /**
     * Puts the items back in their folders (a free name there if one was taken meanwhile), drops
     * their records and rescans the media. The callback, if any, runs on the UI thread after.
     */
    public static void restore(Context context, final List<ImageEntity> images, final DoneCallback callback) {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                takeOut(images, true);
                MediaScanner.getInstance().rescanMedia();
                finish(8, callback);
            }
        });
    }

    /**
     * Asks first, then deletes the items' files and records for good.
     */
    public static void delete(final Context context, final List<ImageEntity> images, final DoneCallback callback) {
        new DeleteConfirmDialog(context, images.size(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        takeOut(images, false);
                        finish(10, callback);
                    }
                });
            }
        }).show();
    }

    /**
     * Puts each item's file back where it came from (restore) or deletes it, and drops the record of
     * each that went.
     */
    private static synchronized void takeOut(List<ImageEntity> images, boolean restore) {
        List<FileRecord> records = readRecords();
        for (ImageEntity entity : images) {
            FileRecord record = findRecord(records, entity.getPath());
            if (record != null && (restore ? putBack(record) : (new File(record.path).delete() || !new File(record.path).exists()))) {
                records.remove(record);
            }
        }
        writeRecords(records);
    }

    private static boolean putBack(FileRecord record) {
        File target = freeFile(new File(record.media));
        target.getParentFile().mkdirs();
        return new File(record.path).renameTo(target);
    }

    private static void finish(final int type, final DoneCallback callback) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MainThreadBus.getInstance().post(DataChangeEvent.of(type));
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    private static FileRecord findRecord(List<FileRecord> records, String path) {
        for (FileRecord record : records) {
            if (record.path.equals(path)) {
                return record;
            }
        }
        return null;
    }

    /**
     * The file itself when nothing is there, else "name (1).ext", "name (2).ext" …
     */
    private static File freeFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File candidate = file;
        for (int i = 1; candidate.exists(); i++) {
            candidate = new File(file.getParentFile(), base + " (" + i + ")" + extension);
        }
        return candidate;
    }
}
