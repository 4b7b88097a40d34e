/*
 * Keeps the media cache in step with the system media store through one process-wide scanner. The
 * content observers it registers feed MediaChangeObserver, whose debounced message calls
 * rescanMedia. rescanMedia queues a ScanTask on a single-thread executor, and that task uses the
 * static helpers here to query the media store and compare lists by path. The notifier is
 * registered with this scanner as its MediaListener, so onFinished posts ReloadEvent.of(0) on
 * MainThreadBus.
 */
package com.prisario.gallery.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prisario.gallery.base.MyApplication;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.GeocodeLoader;
import com.prisario.gallery.group.MediaListener;
import com.lb.library.IoUtil;
import com.lb.library.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaScanner implements MediaListener {
    @SuppressLint("StaticFieldLeak")
    private static volatile MediaScanner instance;
    /**
     * One worker thread drains the unbounded taskQueue, so scans run one at a time in the order
     * they were queued.
     */
    private final Executor executor;
    GeocodeLoader notifier;
    private final Context appContext = MyApplication.appContext;
    private final MediaChangeObserver observer = new MediaChangeObserver();
    private final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue<>();
    /**
     * These are static. They reset at the start of each scan and when a different
     * datetaken value is read.
     */
    private static long sameTimestampCount;
    private static long lastDateTaken;

    private MediaScanner() {
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, taskQueue);
        notifier = new GeocodeLoader(appContext);
        notifier.setListener(this);
    }

    /**
     * Removes and returns the first entity whose path equals the given one, or null when none
     * matches; path must be non-null because equals is called on it.
     */
    static ImageEntity removeEntityByPath(List list, String path) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ImageEntity entity = (ImageEntity) iterator.next();
            if (path.equals(entity.getPath())) {
                iterator.remove();
                return entity;
            }
        }
        return null;
    }

    /**
     * Moves every entity whose file no longer exists from images into missing, keeping their
     * relative order.
     */
    static void extractMissingFiles(List images, List missing) {
        Iterator iterator = images.iterator();
        while (iterator.hasNext()) {
            ImageEntity entity = (ImageEntity) iterator.next();
            if (!StorageUtil.exists(entity.getPath())) {
                missing.add(entity);
                iterator.remove();
            }
        }
    }

    /**
     * Double-checked locking on the volatile field builds at most one scanner, even when several
     * threads call this at once.
     */
    public static MediaScanner getInstance() {
        if (instance == null) {
            synchronized (MediaScanner.class) {
                if (instance == null) {
                    instance = new MediaScanner();
                }
            }
        }
        return instance;
    }

    /**
     * Reads image and video rows (media_type 1 and 3) from the external files table, newest
     * datetaken first, and keeps only rows whose file still exists. Any exception, including one
     * from a null cursor, is printed and yields an empty list; the cursor is closed either way.
     */
    static List queryMediaImages(Context context) {
        sameTimestampCount = 0L;
        lastDateTaken = 0L;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "media_type in (1, 3) ", null, "datetaken desc");
            List<ImageEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long dateAdded;
                if (StorageUtil.exists(cursor.getString(cursor.getColumnIndex("_data")))) {
                    ImageEntity entity = new ImageEntity();
                    entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    entity.setPath(cursor.getString(cursor.getColumnIndex("_data")));
                    entity.setDateTaken(cursor.getLong(cursor.getColumnIndex("_size")));
                    if (entity.getDateTaken() == 0L) {
                        entity.setDateTaken(new File(entity.getPath()).length());
                    }

                    // check datetaken
                    long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                    if (dateTaken == 0L) {
                        // A zero datetaken falls back to the file's last-modified time before the
                        // duplicate check.
                        dateTaken = new File(entity.getPath()).lastModified();
                    }

                    // handle duplicate datetaken
                    if (dateTaken == lastDateTaken) {
                        // lastDateTaken is not advanced here, so each further equal value gets a
                        // growing offset: three rows at 1000 become 1000, 1001 and 1002.
                        dateTaken += ++sameTimestampCount;
                    } else {
                        sameTimestampCount = 0L;
                        lastDateTaken = dateTaken;
                    }
                    entity.setDateAdded(dateTaken);

                    // check date_added
                    dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    if (0L == dateAdded) {
                        // Same fallback as datetaken when date_added is zero.
                        dateAdded = new File(entity.getPath()).lastModified();
                    }
                    entity.setDateModified(dateAdded);

                    entity.setLatitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    entity.setLongitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    if (description != null && description.startsWith("ADDR:")) {
                        // Drops the five-character ADDR: prefix, so ADDR:Main St becomes Main St;
                        // any other text is kept as it is.
                        description = description.substring(5);
                    }
                    if (description == null) {
                        description = "unknow_address";
                    }
                    entity.setTitle(description);
                    entity.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
                    entity.setWidth(cursor.getInt(cursor.getColumnIndex("bucket_id")));
                    String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    if (bucketName == null) {
                        bucketName = "unknow_album";
                    }
                    entity.setBucketName(bucketName);
                    // 使用bookmark来存储收藏时间
                    long add_time = 0;
                    // getColumnIndex gives -1 when the column is absent, and reading that index
                    // can throw; the catch keeps 0 and the row is still added.
                    try {
                        add_time = cursor.getLong(cursor.getColumnIndex("bookmark"));
                    } catch (Exception ignored) {
                    }
                    entity.setDuration(add_time);
                    entity.setRotation(cursor.getInt(cursor.getColumnIndex("width")));
                    entity.setSortOrder(cursor.getInt(cursor.getColumnIndex("height")));
                    entity.setSize(cursor.getLong(cursor.getColumnIndex("duration")));
                    result.add(entity);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
        }
        return new ArrayList<>(1);
    }

    @Override
    public final void onFinished() {
        // Called through the MediaListener that the constructor registers on notifier.
        MainThreadBus.getInstance().post(ReloadEvent.of(0));
    }

    /**
     * One shared observer covers both the image and video URIs, so a change in either restarts the
     * same debounce timer, and unregisterObservers detaches it with a single call.
     */
    public final void registerObservers(Context context) {
        // notifyForDescendants is true, so a change notified on one item's URI arrives too.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public final void unregisterObservers(Context context) {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    public final void rescanMedia() {
        // Clearing the queue first drops scans still waiting, so at most one pending scan follows
        // the one already running, which is left to finish.
        taskQueue.clear();
        executor.execute(new ScanTask(this, appContext));
    }
}
