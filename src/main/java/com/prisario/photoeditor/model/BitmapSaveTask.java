/*
 * Compresses a bitmap to a JPEG file on a background thread, then inserts a media store row
 * describing that file and hands the resulting uri to the callback on the UI thread. getOutputPath
 * supplies a timestamped path in saveFolder for the caller to pass to the constructor.
 */
package com.prisario.photoeditor.model;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an edited photo as a JPEG to the given path and adds it to the media store. The callback
 * gets the media store uri, or null when the file or its row could not be written.
 */
public final class BitmapSaveTask extends AsyncTask<Bitmap, Object, Uri> {
    /**
     * The editor's output folder. The gallery's collage group shows this folder beside the
     * collages' DCIM/Pictures.
     */
    public static final String CAMERA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/DCIM/PhotoEditor";
    /**
     * Where getOutputPath puts new photos.
     */
    public static String saveFolder = CAMERA_DIR;

    private final Context context;
    private final String path;
    private final UriCallback callback;

    public BitmapSaveTask(Context context, String path, UriCallback callback) {
        // Keeps the application context, so the running task holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.path = path;
        this.callback = callback;
    }

    /**
     * A new file name in saveFolder, from the current time.
     */
    public static String getOutputPath() {
        // Millisecond precision keeps the names of saves made within the same second apart;
        // Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return saveFolder + "/IMG_" + time + ".jpg";
    }

    @Override
    protected Uri doInBackground(Bitmap... bitmaps) {
        Bitmap bitmap = bitmaps[0];
        // A null bitmap or path skips writing and reports null.
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the folder is still missing, the FileOutputStream
        // constructor throws and the save returns null.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // Quality is 95 of 100; a false return gives null and no media store row.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit from the try, including the early return after a failed compress.
            BitmapUtils.closeSilently(stream);
        }
        String name = file.getName();
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The title is the name up to its last dot, so IMG_x.jpg gives IMG_x.
        values.put(MediaStore.Images.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
        // DATE_ADDED and DATE_MODIFIED take seconds, while DATE_TAKEN below takes milliseconds.
        values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, now);
        // The bucket id is the hash of the lower-cased parent path, so files in one folder share a
        // bucket.
        values.put(MediaStore.Images.Media.BUCKET_ID, file.getParent().toLowerCase().hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, parent == null ? "" : parent.getName());
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // Runs on the UI thread; every failure above arrives here as a null uri.
        callback.onSaved(uri);
    }
}
