/*
 * Stores gallery media records in a SQLite table named image and reads them back as flat
 * ImageEntity lists, as date-grouped ImageGroupEntity lists, or as GroupEntity summaries per
 * bucket or per address. All access goes through the singleton from getInstance, and every query
 * or write opens the shared handle with openDatabase and releases it with closeDatabase in a
 * finally block, so the handle closes once no call is active. Rows go in through toContentValues
 * and come out through readImageEntity, which must agree column for column. Each write batch runs
 * in one transaction, so any exception rolls back the whole batch. Sort direction and visibility
 * filters come from static Settings2 flags read at query time.
 */
package com.prisario.gallery.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.prisario.gallery.base.MyApplication;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.privacy.DateUtil;
import com.prisario.gallery.privacy.GalleryPaths;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.photoeditor.model.BitmapSaveTask;
import com.lb.library.IoUtil;
import com.lb.library.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageDatabase {
    /**
     * Computed once at class load from the lowercased path's String.hashCode, so paths that differ
     * only in letter case give the same value; queries compare bucket_id against it to pick out or
     * exclude those rows.
     */
    private static final int cameraDirHash = BitmapSaveTask.CAMERA_DIR.toLowerCase().hashCode();
    /**
     * Same scheme as cameraDirHash, built from the external storage root; the two hashes are
     * always used together, as a pair, in the bucket_id filters.
     */
    private static final int dcimPathHash = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures").toLowerCase().hashCode();
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built object to
     * another thread.
     */
    private static volatile ImageDatabase instance;
    /**
     * Shared by all callers and valid only while openCount is above zero; closeDatabase closes it
     * when the count falls back to zero.
     */
    private SQLiteDatabase database;
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * Built with MyApplication.appContext when the singleton is constructed, so that context must
     * be set before the first getInstance call.
     */
    private final DatabaseHelper dbHelper = new DatabaseHelper(MyApplication.appContext);

    private ImageDatabase() {
    }

    /**
     * Each getter is written to the column that readImageEntity reads back into the matching
     * setter; for example getLatitude goes to "longitude" and readImageEntity reads "longitude"
     * into setLatitude. Changing one mapping without the other breaks the round trip. The _id
     * column is not written, so inserts get a database-assigned id.
     */
    public static ContentValues toContentValues(ImageEntity imageEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", imageEntity.getPath());
        contentValues.put("_size", Long.valueOf(imageEntity.getDateTaken()));
        contentValues.put("_time", Long.valueOf(imageEntity.getDateAdded()));
        contentValues.put("last_modify", Long.valueOf(imageEntity.getDateModified()));
        contentValues.put("longitude", Double.valueOf(imageEntity.getLatitude()));
        contentValues.put("latitude", Double.valueOf(imageEntity.getLongitude()));
        contentValues.put("address", imageEntity.getTitle());
        contentValues.put("media_type", Integer.valueOf(imageEntity.getMediaType()));
        contentValues.put("bucket_id", Integer.valueOf(imageEntity.getWidth()));
        contentValues.put("bucket_name", imageEntity.getBucketName());
        contentValues.put("orientation", Integer.valueOf(imageEntity.getHeight()));
        contentValues.put("collect_time", Long.valueOf(imageEntity.getDuration()));
        contentValues.put("encrypt_time", Long.valueOf(imageEntity.getFavoriteTime()));
        contentValues.put("width", Integer.valueOf(imageEntity.getRotation()));
        contentValues.put("height", Integer.valueOf(imageEntity.getSortOrder()));
        contentValues.put("duration", Long.valueOf(imageEntity.getSize()));
        return contentValues;
    }

    public static ImageDatabase getInstance() {
        if (instance == null) {
            synchronized (ImageDatabase.class) {
                if (instance == null) {
                    instance = new ImageDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Fills an entity from the current cursor row by column name, so it works with any SELECT that
     * returns image.* plus extra columns. Zero values in "_size" and "last_modify" are replaced
     * from the file on disk, and a zero "_time" falls back to the already resolved modification
     * time, so the order of these steps matters. Null address or bucket name become fixed
     * placeholder strings, which queryImagesWithoutAddress matches on.
     */
    private static void readImageEntity(Cursor cursor, ImageEntity imageEntity) {
        imageEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        imageEntity.setPath(cursor.getString(cursor.getColumnIndex("_data")));
        imageEntity.setDateTaken(cursor.getLong(cursor.getColumnIndex("_size")));
        if (imageEntity.getDateTaken() == 0) {
            // File.length returns 0 for a missing file, so a stored 0 stays 0 when the path no
            // longer exists.
            imageEntity.setDateTaken(new File(imageEntity.getPath()).length());
        }
        imageEntity.setDateAdded(cursor.getLong(cursor.getColumnIndex("_time")));
        long lastModified = cursor.getLong(cursor.getColumnIndex("last_modify"));
        if (lastModified == 0) {
            lastModified = new File(imageEntity.getPath()).lastModified();
        }
        imageEntity.setDateModified(lastModified);
        if (imageEntity.getDateAdded() == 0) {
            // Runs after setDateModified on purpose. A row with _time 0 and last_modify 0 ends up
            // with the file's lastModified as its added date.
            imageEntity.setDateAdded(imageEntity.getDateModified());
        }
        imageEntity.setLatitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        imageEntity.setLongitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        String string = cursor.getString(cursor.getColumnIndex("address"));
        if (string == null) {
            string = "unknow_address";
        }
        imageEntity.setTitle(string);
        imageEntity.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
        imageEntity.setWidth(cursor.getInt(cursor.getColumnIndex("bucket_id")));
        String string2 = cursor.getString(cursor.getColumnIndex("bucket_name"));
        if (string2 == null) {
            string2 = "unknow_album";
        }
        imageEntity.setBucketName(string2);
        imageEntity.setHeight(cursor.getInt(cursor.getColumnIndex("orientation")));
        imageEntity.setDuration(cursor.getLong(cursor.getColumnIndex("collect_time")));
        imageEntity.setFavoriteTime(cursor.getLong(cursor.getColumnIndex("encrypt_time")));
        imageEntity.setRotation(cursor.getInt(cursor.getColumnIndex("width")));
        imageEntity.setSortOrder(cursor.getInt(cursor.getColumnIndex("height")));
        imageEntity.setSize(cursor.getLong(cursor.getColumnIndex("duration")));
    }

    /**
     * Groups rows by address in case-insensitive alphabetical order. Because max() appears in the
     * query, SQLite takes the bare _data and orientation columns from the row with the newest
     * _time, so each group's cover is its newest image. Rows with a null address form one group of
     * their own. Used only by loadGroupSummary for its address case.
     */
    private List queryAddressCovers() {
        List arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery("SELECT [address], count([bucket_id]), [_data], [orientation] FROM image GROUP BY [address] HAVING _time = max(_time) ORDER BY [address] COLLATE NOCASE", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.setBucketName(cursor.getString(0));
                    groupEntity.setCount(cursor.getInt(1));
                    groupEntity.setPath(cursor.getString(2));
                    groupEntity.setMediaType(cursor.getInt(3));
                    arrayList.add(groupEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            // Runs even when rawQuery throws, which keeps openCount balanced with the openDatabase
            // call in the try.
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * Returns how many rows were inserted; a null or empty list returns 0 without touching the
     * database. Each entity's modified time is overwritten before insertion so that every row in
     * the batch gets a distinct last_modify.
     */
    public final int insertImages(List list) {
        int i = 0;
        if (list != null && !list.isEmpty()) {
            SQLiteDatabase db = openDatabase();
            try {
                db.beginTransaction();
                // Timestamps step by one millisecond per entity: three entities starting at time t
                // get t, t+1 and t+2, which keeps their order stable under the secondary
                // last_modify sort used by the date queries.
                long currentTimeMillis = System.currentTimeMillis();
                for (ImageEntity imageEntity : (List<ImageEntity>) list) {
                    long j = 1 + currentTimeMillis;
                    imageEntity.setDateModified(currentTimeMillis);
                    // SQLiteDatabase.insert returns -1 on failure, so only successful inserts are
                    // counted.
                    if (db.insert("image", null, ImageDatabase.toContentValues(imageEntity)) != -1) {
                        i++;
                    }
                    currentTimeMillis = j;
                }
                // Only an SQLException is caught here. Any exception skips this line, so
                // endTransaction in finally rolls back every insert in the batch.
                db.setTransactionSuccessful();
            } catch (SQLException sQLException) {
                sQLException.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                closeDatabase();
            }
        }
        return i;
    }

    /**
     * Changes only entities whose current collected state differs from collect, and returns the
     * number of rows updated. With collect true, each uncollected entity gets a fresh increasing
     * time: starting from t, two entities get t+1 and t+2. With collect false, each collected
     * entity gets 0. Because collect is fixed for the call, the two branches never mix within one
     * batch. The in-memory entity changes only when its row was actually updated.
     */
    public final int updateCollectTime(List list, boolean collect) {
        SQLiteDatabase db = null;
        int i = 0;
        try {
            db = openDatabase();
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            long currentTimeMillis = System.currentTimeMillis();
            for (ImageEntity imageEntity : (List<ImageEntity>) list) {
                // Entities already in the requested state are skipped, so calling this twice with
                // the same list and flag updates nothing the second time.
                if (collect != imageEntity.hasDuration()) {
                    // A collect time of 0 marks an image as not collected
                    if (imageEntity.hasDuration()) {
                        currentTimeMillis = 0;
                    } else {
                        currentTimeMillis += 1;
                    }
                    contentValues.clear();
                    contentValues.put("collect_time", Long.valueOf(currentTimeMillis));
                    int update = db.update("image", contentValues, "[_id] = ?", new String[]{String.valueOf(imageEntity.getId())});
                    if (update > 0) {
                        imageEntity.setDuration(currentTimeMillis);
                        i += update;
                    }
                }
            }
            // Reached only when the loop finishes. A null list or a failed update throws first,
            // and endTransaction then rolls back the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
        return i;
    }

    /**
     * Returns the group's images as consecutive date buckets, newest first unless
     * Settings2.sortReverse is set. Group ids 1 to 4 choose fixed filters; any other id filters on
     * the group's bucket id. Only the id 4 case binds a parameter, the group's bucket name
     * compared against address.
     */
    public final List queryGroupImages(GroupEntity groupEntity) {
        List arrayList = new ArrayList();
        // Both the _time and last_modify sort keys use this direction, so rows with equal _time
        // keep their insertion order from insertImages.
        String str = Settings2.sortReverse ? "ASC" : "DESC";
        String where = "WHERE bucket_id = " + groupEntity.getBucketId();
        String[] selectionArgs = null;
        if (groupEntity.getId() == 1) {
            where = "WHERE collect_time > 0";
        } else if (groupEntity.getId() == 2) {
            where = "WHERE media_type = 3";
        } else if (groupEntity.getId() == 3) {
            where = "WHERE bucket_id = " + cameraDirHash + " OR bucket_id = " + dcimPathHash;
        } else if (groupEntity.getId() == 4) {
            where = "WHERE address = ?";
            // String.valueOf turns a null bucket name into the text "null", so the query then
            // matches only rows whose address is that literal text.
            selectionArgs = new String[]{String.valueOf(groupEntity.getBucketName())};
        }
        String format = String.format("SELECT image.* FROM image %1$s ORDER BY [_time] %2$s, [last_modify] %3$s", new Object[]{where, str, str});
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(format, selectionArgs);
            if (cursor != null) {
                ImageGroupEntity imageGroupEntity = null;
                String lastLabel = null;
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    String formatDateLabel = DateUtil.formatDateLabel(MyApplication.appContext, imageEntity.getDateAdded());
                    // A new bucket starts whenever the formatted label differs from the previous
                    // row's label. Labels "A","A","B" give two buckets. Equal labels separated by
                    // a different one still give separate buckets, so grouping relies on the time
                    // ordering. The label comes from the date already resolved by readImageEntity,
                    // so a row with _time 0 sorts by 0 but is labelled by its fallback date.
                    if (imageGroupEntity == null || lastLabel == null || !formatDateLabel.equals(lastLabel)) {
                        imageGroupEntity = new ImageGroupEntity();
                        arrayList.add(imageGroupEntity);
                        lastLabel = formatDateLabel;
                    }
                    imageGroupEntity.setDateLabel(formatDateLabel);
                    imageGroupEntity.getImageList().add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * Fills count, cover path and media type of a special group. Types 1 to 3 run a subquery that
     * counts matching rows and finds their newest _time, then joins back to fetch that newest row;
     * if none match, count is 0 and the joined columns are null. Type 4 counts distinct address
     * groups instead. The fields stay unchanged when nothing is read.
     */
    public final void loadGroupSummary(int groupType, GroupEntity groupEntity) {
        String sql = "SELECT temp.count, image._data, image.orientation FROM (SELECT count(_id) AS count, max(_time) AS m_time FROM image where %s) AS temp LEFT JOIN image ON temp.m_time = image._time AND %s";
        if (groupType != 4) {
            if (groupType == 1) {
                sql = String.format(sql, new Object[]{"collect_time > 0", "image.collect_time > 0"});
            } else if (groupType == 2) {
                sql = String.format(sql, new Object[]{"media_type = 3", "image.media_type = 3"});
            } else if (groupType == 3) {
                // The second condition is wrapped in parentheses because it is ANDed with the join
                // condition; without them the OR would join every row of the other bucket.
                sql = String.format(sql, new Object[]{"bucket_id = " + cameraDirHash + " OR bucket_id = " + dcimPathHash, "(image.bucket_id = " + cameraDirHash + " OR image.bucket_id = " + dcimPathHash + ")"});
            }
            Cursor cursor = null;
            try {
                cursor = openDatabase().rawQuery(sql, null);
                // Only the first row is read. If several matching rows share the newest _time, the
                // join yields one row per match and the first one becomes the cover.
                if (cursor != null && cursor.moveToNext()) {
                    groupEntity.setCount(cursor.getInt(0));
                    groupEntity.setPath(cursor.getString(1));
                    groupEntity.setMediaType(cursor.getInt(2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtil.close(cursor, null);
                closeDatabase();
            }
            return;
        }
        // For addresses the count is the number of distinct address groups, not images, and the
        // cover is the newest image of the alphabetically first address.
        List addressGroups = queryAddressCovers();
        if (addressGroups.size() > 0) {
            groupEntity.setCount(addressGroups.size());
            groupEntity.setPath(((GroupEntity) addressGroups.get(0)).getPath());
            groupEntity.setMediaType(((GroupEntity) addressGroups.get(0)).getMediaType());
        }
    }

    /**
     * Deletes by file path rather than id, so every row sharing a path is removed, but each entity
     * adds at most 1 to the returned count. Errors are only logged when Logger.DEBUG is set; the
     * transaction then rolls back.
     */
    public final int deleteImages(List list) {
        SQLiteDatabase db = null;
        int i = 0;
        try {
            db = openDatabase();
            db.beginTransaction();
            for (ImageEntity imageEntity : (List<ImageEntity>) list) {
                i = db.delete("image", "_data = ?", new String[]{imageEntity.getPath()}) > 0 ? i + 1 : i;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (Logger.DEBUG) {
                Logger.log("DBManager", e.getMessage());
            }
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
        return i;
    }

    // Reference-counted: the database is opened on the first call and closed when the count drops back to zero
    public final synchronized SQLiteDatabase openDatabase() {
        // Synchronized together with closeDatabase, so an open can't interleave with a close. Only
        // the 0 to 1 transition calls getWritableDatabase, and every concurrent caller shares the
        // returned handle. Each call must be matched by exactly one closeDatabase, or the handle
        // either never closes or is closed under another caller.
        if (this.openCount.incrementAndGet() == 1) {
            this.database = this.dbHelper.getWritableDatabase();
        }
        return this.database;
    }

    /**
     * Rewrites every column of each row matched by id and counts the rows changed. Like
     * insertImages, it stamps the entities with consecutive millisecond modified times, so their
     * relative order under last_modify follows list order.
     */
    public final int updateImages(List list) {
        int i = 0;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.beginTransaction();
            long currentTimeMillis = System.currentTimeMillis();
            for (ImageEntity imageEntity : (List<ImageEntity>) list) {
                long j = 1 + currentTimeMillis;
                imageEntity.setDateModified(currentTimeMillis);
                if (db.update("image", ImageDatabase.toContentValues(imageEntity), "[_id] = ?", new String[]{String.valueOf(imageEntity.getId())}) > 0) {
                    i++;
                }
                currentTimeMillis = j;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
        return i;
    }

    /**
     * Closes the shared handle only when the last outstanding openDatabase is released; earlier
     * calls just decrement the count.
     */
    public final synchronized void closeDatabase() {
        if (this.openCount.decrementAndGet() == 0) {
            IoUtil.close(null, this.database);
        }
    }

    /**
     * Returns every row as a full entity, sorted by _time only, newest first unless
     * Settings2.sortReverse is set; no date grouping or visibility filter is applied.
     */
    public final List queryAllImages() {
        List arrayList = new ArrayList();
        String str = "SELECT * FROM image ORDER BY ";
        String str2 = Settings2.sortReverse ? str + "[_time] " + "ASC" : str + "[_time] " + "DESC";
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(str2, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    arrayList.add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * Builds one "bucket_id=?" placeholder per group joined by OR, binding each group's bucket id.
     * An empty list yields no WHERE clause and therefore returns every row. Only id, media type,
     * address and path are read; other fields keep their ImageEntity defaults, and the title is
     * the raw address, which may be null here because readImageEntity's placeholder is not
     * applied.
     */
    public final List queryImagesByBucket(List list) {
        List arrayList = new ArrayList();
        String str = "";
        String[] strArr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                str = "WHERE bucket_id=? ";
            } else {
                str = str + "OR bucket_id=? ";
            }
            strArr[i] = String.valueOf(((GroupEntity) list.get(i)).getBucketId());
        }
        String str2 = "SELECT [_id], [media_type], [address], [_data] FROM image " + str;
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(str2, strArr);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    // The id is read with getInt and widened, so ids above the int range would not
                    // survive this path, unlike readImageEntity, which uses getLong.
                    imageEntity.setId((long) cursor.getInt(0));
                    imageEntity.setMediaType(cursor.getInt(1));
                    imageEntity.setTitle(cursor.getString(2));
                    imageEntity.setPath(cursor.getString(3));
                    arrayList.add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * count([bucket_id]) skips rows whose bucket_id is null. The query returns a single row, so
     * the loop assigns once, and any error leaves the result at 0.
     */
    public final int countImages() {
        int i = 0;
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery("SELECT count([bucket_id]) FROM image", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    i = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return i;
    }

    /**
     * Same construction as queryImagesByBucket but matching on each group's bucket name against
     * address. An empty list again returns every row. A null bucket name is bound as the text
     * "null".
     */
    public final List queryImagesByAddress(List list) {
        List arrayList = new ArrayList();
        String str = "";
        String[] strArr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                str = "WHERE address=? ";
            } else {
                str = str + "OR address=? ";
            }
            strArr[i] = String.valueOf(((GroupEntity) list.get(i)).getBucketName());
        }
        String str2 = "SELECT [_id], [media_type], [address], [_data] FROM image " + str;
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(str2, strArr);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setId((long) cursor.getInt(0));
                    imageEntity.setMediaType(cursor.getInt(1));
                    imageEntity.setTitle(cursor.getString(2));
                    imageEntity.setPath(cursor.getString(3));
                    arrayList.add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * SQLite's date() turns _time from milliseconds to seconds and then into a local calendar date
     * string, and consecutive rows with the same date string form one bucket. The bucket label is
     * still produced by DateUtil from the entity's resolved added date and is reset on every row,
     * so the last row decides it.
     */
    public final List queryImagesGroupedByDate() {
        List arrayList = new ArrayList();
        String str = Settings2.sortReverse ? String.format("SELECT image.*, date(_time/1000, 'unixepoch', 'localtime') as date FROM image ORDER BY [_time] %s, [last_modify] %s", new Object[]{"ASC", "ASC"}) : String.format("SELECT image.*, date(_time/1000, 'unixepoch', 'localtime') as date FROM image ORDER BY [_time] %s, [last_modify] %s", new Object[]{"DESC", "DESC"});
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(str, null);
            if (cursor != null) {
                ImageGroupEntity imageGroupEntity = null;
                String lastDate = null;
                // The hide checks read the raw cursor columns before readImageEntity runs, so a
                // row stored with _size 0 counts as below 51200 even though readImageEntity would
                // replace it with the file length.
                while (cursor.moveToNext()) {
                    // Skip small files and videos when the settings hide them
                    if (Settings2.hidePic && cursor.getLong(cursor.getColumnIndex("_size")) < 51200L
                            || Settings2.hideVideo && cursor.getInt(cursor.getColumnIndex("media_type")) == 3) {
                        continue;
                    }
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    if (imageGroupEntity == null || lastDate == null || !date.equals(lastDate)) {
                        imageGroupEntity = new ImageGroupEntity();
                        arrayList.add(imageGroupEntity);
                        lastDate = date;
                    }
                    imageGroupEntity.setDateLabel(DateUtil.formatDateLabel(MyApplication.appContext, imageEntity.getDateAdded()));
                    imageGroupEntity.getImageList().add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * Same date bucketing as queryImagesGroupedByDate, but rows with media_type 3 are always left
     * out, whatever the settings say, and no size filter is applied.
     */
    public final List queryPhotoGroupsByDate() {
        List arrayList = new ArrayList();
        String str = Settings2.sortReverse ? String.format("SELECT image.*, date(_time/1000, 'unixepoch', 'localtime') as date FROM image ORDER BY [_time] %s, [last_modify] %s", new Object[]{"ASC", "ASC"}) : String.format("SELECT image.*, date(_time/1000, 'unixepoch', 'localtime') as date FROM image ORDER BY [_time] %s, [last_modify] %s", new Object[]{"DESC", "DESC"});
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(str, null);
            if (cursor != null) {
                ImageGroupEntity imageGroupEntity = null;
                String lastDate = null;
                while (cursor.moveToNext()) {
                    // Filtering before readImageEntity avoids the file system calls it may make
                    // for rows that are discarded.
                    if (cursor.getInt(cursor.getColumnIndex("media_type")) != 3) {
                        ImageEntity imageEntity = new ImageEntity();
                        readImageEntity(cursor, imageEntity);
                        String string = cursor.getString(cursor.getColumnIndex("date"));
                        if (imageGroupEntity == null || lastDate == null || !string.equals(lastDate)) {
                            imageGroupEntity = new ImageGroupEntity();
                            arrayList.add(imageGroupEntity);
                            lastDate = string;
                        }
                        imageGroupEntity.setDateLabel(DateUtil.formatDateLabel(MyApplication.appContext, imageEntity.getDateAdded()));
                        imageGroupEntity.getImageList().add(imageEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * Selects rows with both coordinate columns nonzero whose address is stored as the literal
     * placeholder text. A NULL address never equals a bound value in SQL, so rows with a null
     * address are not returned even though readImageEntity would give them that same placeholder.
     */
    public final List queryImagesWithoutAddress() {
        List arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery("SELECT * FROM image WHERE longitude != 0 AND latitude != 0 AND address = ? ", new String[]{"unknow_address"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    arrayList.add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * Same query and bucketing as queryImagesGroupedByDate without either visibility filter, so
     * every row appears.
     */
    public final List queryAllImagesGroupedByDate() {
        List arrayList = new ArrayList();
        String str = "SELECT image.*, date(_time/1000, 'unixepoch', 'localtime') as date FROM image ";
        String format = Settings2.sortReverse ? String.format(str + " ORDER BY [_time] %s, [last_modify] %s", new Object[]{"ASC", "ASC"}) : String.format(str + " ORDER BY [_time] %s, [last_modify] %s", new Object[]{"DESC", "DESC"});
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(format, null);
            if (cursor != null) {
                ImageGroupEntity imageGroupEntity = null;
                String lastDate = null;
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    if (imageGroupEntity == null || lastDate == null || !date.equals(lastDate)) {
                        imageGroupEntity = new ImageGroupEntity();
                        arrayList.add(imageGroupEntity);
                        lastDate = date;
                    }
                    imageGroupEntity.setDateLabel(DateUtil.formatDateLabel(MyApplication.appContext, imageEntity.getDateAdded()));
                    imageGroupEntity.getImageList().add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }

    public final List queryBucketGroups() {
        List arrayList = new ArrayList();
        // Excludes the two hashed bucket ids and returns one summary per remaining bucket, ordered
        // by name ignoring case. As in queryAddressCovers, the max() aggregate makes SQLite take
        // _data and orientation from each bucket's newest row. sum of _size gives the bucket's
        // total; rows stored with _size 0 add nothing, because the file length fallback in
        // readImageEntity is not applied here.
        String str = "SELECT [bucket_id], [bucket_name], count([bucket_id]), [_data], [orientation], sum([_size]) FROM image WHERE bucket_id != " + cameraDirHash + " AND bucket_id != " + dcimPathHash + " GROUP BY [bucket_id] HAVING _time = max(_time) ORDER BY [bucket_name] COLLATE NOCASE";
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(str, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.setBucketId(cursor.getInt(0));
                    groupEntity.setBucketName(cursor.getString(1));
                    groupEntity.setCount(cursor.getInt(2));
                    groupEntity.setPath(cursor.getString(3));
                    groupEntity.setMediaType(cursor.getInt(4));
                    groupEntity.setSize(cursor.getLong(5));
                    // The last-modified time is taken from the cover image's parent folder via
                    // GalleryPaths, not from the database.
                    groupEntity.setLastModify(GalleryPaths.getParentLastModified(groupEntity.getPath()));
                    arrayList.add(groupEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * Same grouping and cover choice as queryAddressCovers, adding the summed _size, the cover's
     * parent folder time and markAsAll on each group. Rows with a null address are collected into
     * one group whose name is null.
     */
    public final List queryAddressGroups() {
        List arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery("SELECT [address], count([bucket_id]), [_data], [orientation], sum([_size]) FROM image GROUP BY [address] HAVING _time = max(_time) ORDER BY [address] COLLATE NOCASE", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.setBucketName(cursor.getString(0));
                    groupEntity.setCount(cursor.getInt(1));
                    groupEntity.setPath(cursor.getString(2));
                    groupEntity.setMediaType(cursor.getInt(3));
                    groupEntity.setSize(cursor.getLong(4));
                    groupEntity.setLastModify(GalleryPaths.getParentLastModified(groupEntity.getPath()));
                    groupEntity.markAsAll();
                    arrayList.add(groupEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(cursor, null);
            closeDatabase();
        }
        return arrayList;
    }
}
