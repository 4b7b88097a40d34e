/*
 * Saves a bitmap as a PNG off the UI thread and reports the resulting path to a SaveListener.
 * onPreExecute calls onSaveStart, doInBackground runs saveBitmap on a worker thread, and
 * onPostExecute passes the path, or null, to onSaveFinish on the UI thread. saveBitmap writes to a
 * file with no extension named from the current time, then renames it with a ".png" suffix. It
 * then blocks until the media scanner callback releases a latch, and only after that recycles the
 * bitmap.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import com.prisario.photoeditor.model.BitmapUtils;
import com.lb.library.StorageUtil;
import com.lb.library.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

public final class BitmapSaveTask extends AsyncTask {
    final private String folder;
    private Bitmap bitmap;
    private SaveListener listener;
    private Context context;

    public BitmapSaveTask(Context context, Bitmap bitmap, String folder) {
        super();
        this.context = context;
        this.bitmap = bitmap;
        this.folder = folder;
    }

    private String saveBitmap() {
        String path = null;
        File file = this.createOutputFile();
        if (this.bitmap != null) {
            FileOutputStream stream = null;
            try {
                try {
                    stream = new FileOutputStream(file);
                    // PNG ignores the quality value, so 100 has no effect on the output. A failed
                    // write makes compress return false.
                    if (!this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                        file.delete();
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                    return null;
                }
            } finally {
                BitmapUtils.closeStream(stream);
            }

            // The image is written under the bare name, and the suffix is added only after
            // compress succeeds.
            File pngFile = new File(file.getAbsolutePath() + ".png");
            if (file.renameTo(pngFile)) {
                path = pngFile.getAbsolutePath();
            }

            String[] paths = new String[1];
            paths[0] = path;
            String[] mimeTypes = new String[1];
            mimeTypes[0] = "image/*";
            // Wait until the media scanner has indexed the new image
            CountDownLatch latch = new CountDownLatch(1);
            MediaScannerConnection.scanFile(this.context, paths, mimeTypes, new ScanCompletedListener(this, latch));
            try {
                // The wait has no timeout and blocks this worker thread. The latch goes only to
                // ScanCompletedListener, so saving finishes only when that listener counts it
                // down.
                latch.await();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only after a successful write, so the caller's bitmap is recycled here and
            // must not be drawn afterwards. After a failed write the bitmap is left untouched.
            this.bitmap.recycle();
        }

        return path;
    }

    /**
     * The folder is joined to the name with no separator, so a caller's folder must end with one,
     * as the fallback does. Names have one-second resolution, so two saves in the same second get
     * the same path.
     */
    private synchronized File createOutputFile() {
        StringBuilder builder = new StringBuilder();
        String dir = this.folder;
        if(dir == null) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures/";
        }

        builder.append(dir);
        builder.append(TimeUtil.format(System.currentTimeMillis(), "'IMG'_yyyyMMdd_HHmmss"));
        String path = builder.toString();
        StorageUtil.createFile(path, true);
        return new File(path);
    }

    /**
     * Call this before execute, because onPreExecute reads the listener when the task starts.
     */
    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    @Override  // android.os.AsyncTask
    protected Object doInBackground(Object[] params) {
        return this.saveBitmap();
    }

    @Override  // android.os.AsyncTask
    protected void onPostExecute(Object result) {
        String path = ((String)result);
        if(this.listener != null) {
            // path is null when there was no bitmap, the write failed or the rename failed.
            this.listener.onSaveFinish(path);
        }
    }

    @Override  // android.os.AsyncTask
    protected void onPreExecute() {
        if(this.listener != null) {
            this.listener.onSaveStart();
        }
    }
}
