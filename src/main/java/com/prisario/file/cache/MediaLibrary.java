/*
 * Keeps Android's MediaStore index in step with file operations done elsewhere: deleting rows,
 * inserting rows for new or copied files, and rewriting paths after a move or rename. One shared
 * instance holds a ContentResolver set by init, which must run before any other instance method.
 * Each operation classifies the path by extension through MimeTypes, and that type picks the
 * collection URI and column set. Rows are matched by their _data path, and bucket ids are the hash
 * of the lower-cased folder path, so getPathsInDirectory, addFile and updateMediaStore agree on
 * which rows belong to a folder. Failures are caught and logged, not thrown.
 */
package com.prisario.file.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.file.model.FileRecord;
import com.prisario.file.storage.LocalFileHelper;
import com.lb.library.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaLibrary {
    public static final Uri AUDIO_URI;
    public static final Uri FILES_URI;
    public static final Uri IMAGES_URI;
    /**
     * Created on the first getInstance call and reused after that; creating it does not set the
     * resolver, so callers must still call init.
     */
    private static MediaLibrary instance = null;
    /**
     * Audio columns for queryFile, which reads them by fixed position in this array, so reordering
     * entries changes which FileRecord field receives which column.
     */
    private static final String[] AUDIO_PROJECTION = {"_id", "title", "_display_name", "_data", "mime_type", "_size", "duration", "bookmark", "album", "artist"};
    /**
     * Image columns, also used for every type other than audio and video; fromCursor reads
     * positions 0 to 14 in exactly this order.
     */
    private static final String[] IMAGE_PROJECTION = {"_id", "title", "_display_name", "bucket_id", "bucket_display_name", "_data", "mime_type", "datetaken", "_size", "width", "height", "latitude", "longitude", "orientation", "isprivate"};
    public static final Uri VIDEO_URI;
    /**
     * Video columns, assigned in the static block; queryFile reads positions 0 to 16 by fixed
     * index.
     */
    private static final String[] VIDEO_PROJECTION;
    private static final String TAG = ("morgan_" + MediaLibrary.class.getSimpleName());
    /**
     * Both this and resolver stay null until init runs; every query, insert, update and delete
     * goes through resolver.
     */
    private Context context;
    private ContentResolver resolver;

    private MediaLibrary() {
    }

    public static MediaLibrary getInstance() {
        if (instance == null) {
            instance = new MediaLibrary();
        }
        return instance;
    }

    static {
        // Resolved once at class load; getUriForPath and updateFile choose among these four
        // collections.
        FILES_URI = MediaStore.Files.getContentUri("external");
        IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        AUDIO_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        VIDEO_PROJECTION = new String[]{"_id", "title", "_display_name", "bucket_id", "bucket_display_name", "_data", "mime_type", "datetaken", "_size", "width", "height", "latitude", "longitude", "duration", "resolution", "bookmark", "isprivate"};
    }

    /**
     * Maps the extension type to a collection: type 1 to audio, 2 to video, 4 to images, and every
     * other type, including 3 and the fallback 7, to the generic files table. For example
     * "/sdcard/a.MP3" gives type 1 and AUDIO_URI, while "/sdcard/notes.txt" gives FILES_URI.
     */
    private static Uri getUriForPath(String path) {
        MimeInfo mi = MimeTypes.getMimeInfo(path);
        switch (mi.type) {
            case 1:
                return AUDIO_URI;
            case 2:
                return VIDEO_URI;
            case 3:
                return FILES_URI;
            case 4:
                return IMAGES_URI;
            case 5:
            case 6:
            case 7:
                return FILES_URI;
            default:
                return FILES_URI;
        }
    }

    /**
     * The application context is kept rather than the caller's, while the resolver is taken from
     * the context passed in.
     */
    public final void init(Context context) {
        this.context = context.getApplicationContext();
        resolver = context.getContentResolver();
    }

    /**
     * Removes index rows whose _data equals path exactly, searching only the collection picked
     * from the path's extension. Returns true when at least one row was deleted, false when none
     * matched or the call threw; the file on disk is not touched here.
     */
    public final boolean deleteFile(String path) {
        try {
            String[] strArr = {path};
            int delete = this.resolver.delete(getUriForPath(path), "_data=?", strArr);
            if (delete > 0) {
                Logger.log(TAG, "--- >>> 删除媒体库文件成功");
                return true;
            }
            Logger.log(TAG, "--- >>> 删除媒体库文件失败");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "--- >>> 删除媒体库文件异常");
            return false;
        }
    }

    /**
     * Inserts a new row built from a FileRecord; a null record does nothing. Common columns are
     * always written, then the type adds image, video or audio columns and picks the matching
     * collection; other types go to the files table with the common columns only. The outcome is
     * only logged, so callers cannot tell whether the insert took place.
     */
    public final void updateFile(FileRecord fileRecord) {
        Uri insert;
        if (fileRecord != null) {
            Logger.log(TAG, "--->>> 新增文件到媒体库：" + fileRecord.toString());

            try {
                ContentValues v = new ContentValues();
                v.put("title", fileRecord.title);
                v.put("_display_name", fileRecord.displayName);
                v.put("mime_type", fileRecord.mimeType);
                v.put("_data", fileRecord.path);
                v.put("_size", fileRecord.size);
                v.put("latitude", fileRecord.latitude);
                v.put("longitude", fileRecord.longitude);
                // The type comes from the record's path extension, not its mimeType field, so a
                // record is filed by extension even if the two disagree.
                MimeInfo mi = MimeTypes.getMimeInfo(fileRecord.path);
                if (mi.type == 4) {
                    v.put("width", fileRecord.width);
                    v.put("height", fileRecord.height);
                    v.put("bucket_id", fileRecord.bucketId);
                    v.put("bucket_display_name", fileRecord.bucketDisplayName);
                    v.put("orientation", fileRecord.orientation);
                    v.put("bookmark", fileRecord.bookmark);
                    v.put("isprivate", fileRecord.isPrivate);
                    v.put("datetaken", fileRecord.dateTaken);
                    insert = IMAGES_URI;
                } else if (mi.type == 2) {
                    v.put("width", fileRecord.width);
                    v.put("height", fileRecord.height);
                    v.put("duration", fileRecord.duration);
                    v.put("bucket_id", fileRecord.bucketId);
                    v.put("bucket_display_name", fileRecord.bucketDisplayName);
                    v.put("resolution", fileRecord.resolution);
                    v.put("bookmark", fileRecord.bookmark);
                    v.put("isprivate", fileRecord.isPrivate);
                    v.put("datetaken", fileRecord.dateTaken);
                    insert = VIDEO_URI;
                } else if (mi.type == 1) {
                    v.put("duration", fileRecord.duration);
                    v.put("album", fileRecord.album);
                    v.put("artist", fileRecord.artist);
                    insert = AUDIO_URI;
                } else {
                    insert = FILES_URI;
                }

                Uri uri = this.resolver.insert(insert, v);
                if (uri != null) {
                    Log.e(TAG, "--->>> 新增文件到媒体库成功");
                } else {
                    Log.e(TAG, "--->>> 新增文件到媒体库失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "--->>> 新增文件到媒体库异常");
            }
        }
    }

    /**
     * Creates an index row for toPath by copying the metadata of the existing row for fromPath.
     * Path, title, display name and bucket fields are derived from the destination, while size,
     * dimensions, location, duration and tags come from the source row. Does nothing if either
     * path is empty.
     */
    public final void addFile(String fromPath, String toPath) {
        if (!TextUtils.isEmpty(fromPath) && !TextUtils.isEmpty(toPath)) {
            File destFile = new File(toPath);
            String destPath = destFile.getPath();

            try {
                MimeInfo mi = MimeTypes.getMimeInfo(fromPath);
                ContentValues v = new ContentValues();
                v.put("_data", destPath);
                v.put("title", LocalFileHelper.getNameWithoutExtension(destPath, false));
                v.put("_display_name", LocalFileHelper.getNameWithoutExtension(destPath, true));
                v.put("mime_type", mi.mimeType);
                // Both arguments are fromPath, so the source row is looked up in its own
                // collection. If no row exists, queryFile returns null and the next line throws;
                // the catch below then logs the failure and nothing is inserted.
                FileRecord fileRecord = this.queryFile(fromPath, fromPath);
                v.put("_size", fileRecord.size);
                v.put("latitude", fileRecord.latitude);
                v.put("longitude", fileRecord.longitude);
                if (mi.type == 4) {
                    v.put("width", fileRecord.width);
                    v.put("height", fileRecord.height);
                    // For "/sdcard/Pictures/b.jpg" this stores "/sdcard/pictures".hashCode(), the
                    // value getPathsInDirectory searches for. A destination with no parent makes
                    // getParent return null, and the throw lands in the catch.
                    v.put("bucket_id", destFile.getParent().toLowerCase().hashCode());
                    v.put("bucket_display_name", LocalFileHelper.getParentFolderName(destPath));
                    v.put("orientation", fileRecord.orientation);
                    v.put("datetaken", fileRecord.dateTaken);
                } else if (mi.type == 2) {
                    v.put("width", fileRecord.width);
                    v.put("height", fileRecord.height);
                    v.put("bucket_id", destFile.getParent().toLowerCase().hashCode());
                    v.put("bucket_display_name", LocalFileHelper.getParentFolderName(destPath));
                    v.put("duration", fileRecord.duration);
                    v.put("datetaken", fileRecord.dateTaken);
                    // Null strings are replaced by empty ones for video resolution and for audio
                    // album and artist.
                    v.put("resolution", fileRecord.resolution != null ? fileRecord.resolution : "");
                } else if (mi.type == 1) {
                    v.put("duration", fileRecord.duration);
                    v.put("album", fileRecord.album != null ? fileRecord.album : "");
                    v.put("artist", fileRecord.artist != null ? fileRecord.artist : "");
                }

                Logger.log(TAG, "--->>> 新增文件到媒体库：" + v.toString());
                // The collection comes from fromPath's extension, so a copy under a different
                // extension is still filed under the source's type.
                Uri uri = this.resolver.insert(getUriForPath(fromPath), v);
                if (uri != null) {
                    Logger.log(TAG, "--->>> 新增文件到媒体库成功");
                } else {
                    Logger.log(TAG, "--->>> 新增文件到媒体库失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(TAG, "--->>> 新增文件到媒体库异常");
            }
        }
    }

    /**
     * Rewrites the files-table row whose _data equals srcPath so it describes the moved or renamed
     * file. Path, bucket id, title, display name and bucket name change; other columns stay. Does
     * nothing if either path is empty.
     */
    private void updateMediaStore(String srcPath, String ascPath) {
        if (!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(ascPath)) {
            try {
                File srcFile = new File(srcPath);
                File ascFile = new File(ascPath);

                // bucket id is the hash of the lower-cased folder path
                long bucketId;
                String newPath;
                // isDirectory checks the disk at call time. Example: srcPath "/sdcard/A/x.jpg"
                // with existing folder "/sdcard/B" gives newPath "/sdcard/B/x.jpg" and the bucket
                // of "/sdcard/b"; with ascPath "/sdcard/B/y.jpg" the new path is ascPath itself
                // and the bucket comes from its parent.
                if (ascFile.isDirectory()) {
                    // hashCode returns an int that is widened to long, so a negative hash is
                    // stored as a negative bucket id.
                    bucketId = ascFile.getPath().toLowerCase().hashCode();
                    newPath = ascFile.getPath() + File.separator + srcFile.getName();
                } else {
                    bucketId = ascFile.getParent().toLowerCase().hashCode();
                    newPath = ascPath;
                }

                String[] strArr = new String[]{srcPath};
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", newPath);
                contentValues.put("bucket_id", bucketId);
                contentValues.put("title", LocalFileHelper.getNameWithoutExtension(newPath, false));
                contentValues.put("_display_name", LocalFileHelper.getNameWithoutExtension(newPath, true));
                contentValues.put("bucket_display_name", LocalFileHelper.getParentFolderName(newPath));
                Log.e(TAG, "--->>> 更新媒体库文件：" + contentValues.toString());
                // Always updates through FILES_URI, whatever the file's type.
                int result = this.resolver.update(FILES_URI, contentValues, "_data=?", strArr);
                if (result > 0) {
                    Logger.log(TAG, "--->>> 更新媒体库文件成功");
                } else {
                    Logger.log(TAG, "--->>> 更新媒体库文件失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(TAG, "--->>> 更新媒体库文件异常");
            }
        }
    }

    /**
     * Updates index rows after a move or rename. When toPath is a directory on disk, each row
     * listed for fromPath's folder is moved under toPath keeping its name; otherwise the single
     * row for fromPath is pointed at toPath. The directory check reads the disk, so the move must
     * already be done when this runs.
     */
    public final void refreshPath(String fromPath, String toPath) {
        File file = new File(toPath);
        Iterator it;
        if (file.isDirectory()) {
            // Rows are matched by fromPath's own bucket id, so a row stored with a subfolder's
            // bucket id is not part of this loop.
            Iterator it2 = getPathsInDirectory(fromPath).iterator();
            while (true) {
                it = it2;
                if (!it.hasNext()) {
                    break;
                }
                it2 = it;
                updateMediaStore((String) it.next(), toPath);
            }
        } else {
            String ascPath = toPath;
            updateMediaStore(fromPath, ascPath);
        }
    }

    /**
     * Returns the _data paths of files-table rows whose bucket_id equals the hash of the
     * lower-cased path, or an empty list if nothing matches or the query returns null. new File
     * drops a trailing separator first, so "/sdcard/DCIM/" and "/sdcard/DCIM" both hash
     * "/sdcard/dcim".
     */
    public final List getPathsInDirectory(String path) {
        ArrayList ret = new ArrayList();

        long bucketId = new File(path).getPath().toLowerCase().hashCode();
        String[] arr = new String[]{"_data"};

        Cursor cursor = this.resolver.query(FILES_URI, arr, "bucket_id=?", new String[]{String.valueOf(bucketId)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String p = cursor.getString(cursor.getColumnIndex("_data"));
                ret.add(p);
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Single-file form of refreshPath: the pair always goes straight to updateMediaStore, with no
     * directory listing.
     */
    public final void refreshFile(String fromPath, String ascPath) {
        updateMediaStore(fromPath, ascPath);
    }

    /**
     * Looks up a row whose _data equals path and returns it as a FileRecord, or null if none is
     * found. fromPath only picks the collection and column set by its extension, so the two
     * arguments may differ. Audio and video rows fill their own fields; every other type,
     * documents included, is read with the image columns.
     */
    public final FileRecord queryFile(String fromPath, String path) {
        FileRecord fileRecord = null;
        String[] strArr = new String[]{path};
        ContentResolver contentResolver = this.resolver;
        Uri uriForPath = getUriForPath(fromPath);
        MimeInfo mimeInfo = MimeTypes.getMimeInfo(fromPath);
        Logger.log(TAG, "fileType：" + mimeInfo.type + "，mimeType：" + mimeInfo.mimeType);
        String[] projection;
        // Types other than 1 and 2 all use IMAGE_PROJECTION, which must stay in step with what
        // fromCursor reads.
        switch (mimeInfo.type) {
            case 1:
                projection = AUDIO_PROJECTION;
                break;
            case 2:
                projection = VIDEO_PROJECTION;
                break;
            case 4:
                projection = IMAGE_PROJECTION;
                break;
            default:
                projection = IMAGE_PROJECTION;
                break;
        }
        Cursor cursor2 = contentResolver.query(uriForPath, projection, "_data=?", strArr, null);
        // Only the first matching row is read; further rows with the same _data are ignored.
        if (cursor2 != null && cursor2.moveToFirst()) {
            switch (MimeTypes.getMimeInfo(fromPath).type) {
                case 1:
                    fileRecord = new FileRecord();
                    fileRecord.id = cursor2.getLong(cursor2.getColumnIndex(AUDIO_PROJECTION[0]));
                    fileRecord.title = cursor2.getString(cursor2.getColumnIndex(AUDIO_PROJECTION[1]));
                    fileRecord.displayName = cursor2.getString(cursor2.getColumnIndex(AUDIO_PROJECTION[2]));
                    fileRecord.path = cursor2.getString(cursor2.getColumnIndex(AUDIO_PROJECTION[3]));
                    fileRecord.mimeType = cursor2.getString(cursor2.getColumnIndex(AUDIO_PROJECTION[4]));
                    fileRecord.size = cursor2.getLong(cursor2.getColumnIndex(AUDIO_PROJECTION[5]));
                    fileRecord.duration = cursor2.getLong(cursor2.getColumnIndex(AUDIO_PROJECTION[6]));
                    fileRecord.bookmark = cursor2.getString(cursor2.getColumnIndex(AUDIO_PROJECTION[7]));
                    fileRecord.album = cursor2.getString(cursor2.getColumnIndex(AUDIO_PROJECTION[8]));
                    fileRecord.artist = cursor2.getString(cursor2.getColumnIndex(AUDIO_PROJECTION[9]));
                    break;
                case 2:
                    fileRecord = new FileRecord();
                    fileRecord.id = cursor2.getLong(cursor2.getColumnIndex(VIDEO_PROJECTION[0]));
                    fileRecord.title = cursor2.getString(cursor2.getColumnIndex(VIDEO_PROJECTION[1]));
                    fileRecord.displayName = cursor2.getString(cursor2.getColumnIndex(VIDEO_PROJECTION[2]));
                    fileRecord.bucketId = cursor2.getLong(cursor2.getColumnIndex(VIDEO_PROJECTION[3]));
                    fileRecord.bucketDisplayName = cursor2.getString(cursor2.getColumnIndex(VIDEO_PROJECTION[4]));
                    fileRecord.path = cursor2.getString(cursor2.getColumnIndex(VIDEO_PROJECTION[5]));
                    fileRecord.mimeType = cursor2.getString(cursor2.getColumnIndex(VIDEO_PROJECTION[6]));
                    fileRecord.dateTaken = cursor2.getLong(cursor2.getColumnIndex(VIDEO_PROJECTION[7]));
                    fileRecord.size = cursor2.getLong(cursor2.getColumnIndex(VIDEO_PROJECTION[8]));
                    fileRecord.width = cursor2.getInt(cursor2.getColumnIndex(VIDEO_PROJECTION[9]));
                    fileRecord.height = cursor2.getInt(cursor2.getColumnIndex(VIDEO_PROJECTION[10]));
                    fileRecord.latitude = cursor2.getDouble(cursor2.getColumnIndex(VIDEO_PROJECTION[11]));
                    fileRecord.longitude = cursor2.getDouble(cursor2.getColumnIndex(VIDEO_PROJECTION[12]));
                    fileRecord.duration = cursor2.getLong(cursor2.getColumnIndex(VIDEO_PROJECTION[13]));
                    fileRecord.resolution = cursor2.getString(cursor2.getColumnIndex(VIDEO_PROJECTION[14]));
                    fileRecord.bookmark = cursor2.getString(cursor2.getColumnIndex(VIDEO_PROJECTION[15]));
                    fileRecord.isPrivate = cursor2.getString(cursor2.getColumnIndex(VIDEO_PROJECTION[16]));
                    break;
                case 4:
                    fileRecord = fromCursor(cursor2);
                    break;
                default:
                    fileRecord = fromCursor(cursor2);
                    break;
            }
        }
        // The cursor is closed whether or not a row was found.
        if (cursor2 != null) {
            cursor2.close();
        }
        Logger.log(TAG, new StringBuilder("--- >>> 查询媒体库文件信息：").append(fileRecord != null ? fileRecord.toString() : "null").toString());
        return fileRecord;

    }

    /**
     * Fills a FileRecord from the current row using IMAGE_PROJECTION positions 0 to 14; the cursor
     * must already be on a row and the query must have used that projection.
     */
    private static FileRecord fromCursor(Cursor cursor) {
        FileRecord fileRecord = new FileRecord();
        fileRecord.id = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[0]));
        fileRecord.title = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[1]));
        fileRecord.displayName = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[2]));
        fileRecord.bucketId = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[3]));
        fileRecord.bucketDisplayName = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[4]));
        fileRecord.path = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[5]));
        fileRecord.mimeType = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[6]));
        fileRecord.dateTaken = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[7]));
        fileRecord.size = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[8]));
        fileRecord.width = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[9]));
        fileRecord.height = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[10]));
        fileRecord.latitude = cursor.getDouble(cursor.getColumnIndex(IMAGE_PROJECTION[11]));
        fileRecord.longitude = cursor.getDouble(cursor.getColumnIndex(IMAGE_PROJECTION[12]));
        fileRecord.orientation = cursor.getInt(cursor.getColumnIndex(IMAGE_PROJECTION[13]));
        fileRecord.isPrivate = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[14]));
        return fileRecord;
    }
}
