/*
 * Stand-in for the device's media provider (authority "media"), a host service that Robolectric
 * lacks. It is not part of the app: tests and the start harness install it. It keeps one SQLite
 * table of the media files found on the external storage, refreshed from the storage each time a
 * collection is queried (new files are read in, rows of gone files dropped), and answers the
 * queries, inserts, updates and deletes the app sends to the Files, Images and Video URIs.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {

    private static final int FILES = 1, IMAGES = 2, VIDEO = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MATCHER.addURI("media", "*/file", FILES);
        MATCHER.addURI("media", "*/file/#", FILES);
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/images/media/#", IMAGES);
        MATCHER.addURI("media", "*/video/media", VIDEO);
        MATCHER.addURI("media", "*/video/media/#", VIDEO);
        for (String ext : new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"}) {
            MIME_TYPES.put(ext, "image/" + ("jpg".equals(ext) ? "jpeg" : ext));
        }
        for (String ext : new String[]{"mp4", "3gp", "webm", "mkv", "avi", "mov"}) {
            MIME_TYPES.put(ext, "video/" + ("mov".equals(ext) ? "quicktime" : "3gp".equals(ext) ? "3gpp" : ext));
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "external.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
                        + " _size INTEGER, _display_name TEXT, title TEXT, mime_type TEXT, media_type INTEGER DEFAULT 0,"
                        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, latitude REAL, longitude REAL,"
                        + " description TEXT, bucket_id INTEGER, bucket_display_name TEXT, orientation INTEGER DEFAULT 0,"
                        + " width INTEGER, height INTEGER, duration INTEGER, resolution TEXT, bookmark INTEGER,"
                        + " isprivate INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        if (!isItem(uri)) {
            // Each query on a collection first walks the whole external storage and brings the
            // table up to date, so files copied there show up at once. The device's provider does
            // not rescan on a query: it learns of new files through its media scanner.
            scanStorage();
        }
        List<String> args = new ArrayList<>();
        String where = where(uri, match, selection, selectionArgs, args);
        String columns = projection == null ? "*" : String.join(", ", projection);
        String sql = "SELECT " + columns + " FROM files WHERE " + where + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        ContentValues row = new ContentValues(values);
        String path = row.getAsString("_data");
        if (match != FILES || !row.containsKey("media_type")) {
            row.put("media_type", match == IMAGES ? 1 : match == VIDEO ? 3 : mediaType(path));
        }
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = helper.getWritableDatabase().insertWithOnConflict("files", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        if (id == -1) {
            return null;
        }
        notifyChange(row.getAsInteger("media_type"));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, match(uri), selection, selectionArgs, args);
        int count = helper.getWritableDatabase().update("files", values, where, args.toArray(new String[0]));
        if (count > 0) {
            notifyChange(0);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, match(uri), selection, selectionArgs, args);
        int count = helper.getWritableDatabase().delete("files", where, args.toArray(new String[0]));
        if (count > 0) {
            notifyChange(0);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // This always gives null, unlike the device's provider, which reports a MIME type for its
        // collection and item URIs.
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        if (isItem(uri)) {
            Cursor cursor = query(uri, new String[]{"_data"}, null, null, null);
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    /**
     * The collection's media type and the row id come first, then the caller's selection in
     * parentheses, as the device's provider builds it (callers may close the parentheses to add a
     * GROUP BY). Values are bound as arguments.
     */
    private static String where(Uri uri, int match, String selection, String[] selectionArgs, List<String> args) {
        StringBuilder where = new StringBuilder(match == IMAGES ? "(media_type = 1)" : match == VIDEO ? "(media_type = 3)" : "(1)");
        if (isItem(uri)) {
            where.append(" AND (_id = ?)");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null && !selection.isEmpty()) {
            where.append(" AND (").append(selection).append(')');
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return where.toString();
    }

    private void notifyChange(int mediaType) {
        if (mediaType != 3) {
            getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        }
        if (mediaType != 1) {
            getContext().getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        }
        getContext().getContentResolver().notifyChange(MediaStore.Files.getContentUri("external"), null);
    }

    private static String extension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static int mediaType(String path) {
        String mime = MIME_TYPES.get(extension(path));
        return mime == null ? 0 : mime.startsWith("image/") ? 1 : 3;
    }

    /**
     * Reads in the media files on the storage that have no row and drops the rows of media files
     * that are gone. Like the device's scanner it skips hidden files and folders and folders that
     * hold a .nomedia file.
     */
    private synchronized void scanStorage() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<String> known = new HashSet<>();
        List<String> gone = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT _data FROM files", null);
        while (cursor.moveToNext()) {
            known.add(cursor.getString(0));
            if (!new File(cursor.getString(0)).exists()) {
                gone.add(cursor.getString(0));
            }
        }
        cursor.close();
        for (String path : gone) {
            db.delete("files", "_data = ?", new String[]{path});
        }
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), found);
        int added = 0;
        for (File file : found) {
            if (!known.contains(file.getAbsolutePath())) {
                db.insert("files", null, read(file));
                added++;
            }
        }
        if (added > 0 || !gone.isEmpty()) {
            notifyChange(0);
        }
    }

    private static void collect(File dir, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, found);
            } else if (mediaType(file.getPath()) != 0) {
                found.add(file);
            }
        }
    }

    private static ContentValues read(File file) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        int mediaType = mediaType(path);
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_size", file.length());
        values.put("_display_name", name);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("mime_type", MIME_TYPES.get(extension(path)));
        values.put("media_type", mediaType);
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", file.lastModified());
        values.put("bucket_id", file.getParent().toLowerCase().hashCode());
        values.put("bucket_display_name", file.getParentFile().getName());
        if (mediaType == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            values.put("width", options.outWidth);
            values.put("height", options.outHeight);
            readExif(path, values);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                values.put("width", number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                values.put("height", number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                values.put("duration", number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                retriever.release();
            } catch (Exception e) {
                values.put("duration", 0);
            }
        }
        return values;
    }

    private static long number(String text) {
        return text == null ? 0 : Long.parseLong(text);
    }

    private static void readExif(String path, ContentValues values) {
        try {
            ExifInterface exif = new ExifInterface(path);
            String date = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (date == null) {
                date = exif.getAttribute(ExifInterface.TAG_DATETIME);
            }
            if (date != null) {
                values.put("datetaken", new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(date).getTime());
            }
            float[] latLong = new float[2];
            if (exif.getLatLong(latLong)) {
                values.put("latitude", latLong[0]);
                values.put("longitude", latLong[1]);
            }
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            values.put("orientation", orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        } catch (java.io.IOException | ParseException e) {
            // no readable EXIF: the file's dates stand
        }
    }
}
