/*
 * Builds the thumbnail strip for the trim range bar off the UI thread. extractFrames samples
 * frames at an even step across the video and scales each to the bar's height. saveMergedImage
 * joins them left to right into one bitmap and writes it as a JPEG, and doInBackground decodes
 * that file and passes the drawable to the callback. The bar must already be laid out, since its
 * width and height set both the frame size and the frame count.
 */
package com.prisario.photoeditor.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;

import com.prisario.photoeditor.videoeditor.rangeview.RangeBar;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FrameExtractTask extends AsyncTask {

    private RangeBar rangeBar;
    private VideoData data;
    private VideoInfo info;
    private FrameCallback callback;

    private VideoCutActivity activity;

    public FrameExtractTask(VideoCutActivity activi, RangeBar rangeBar,
            VideoInfo videoInfo, VideoData videoData, FrameCallback frameCallback) {
        activity = activi;
        this.rangeBar = rangeBar;
        info = videoInfo;
        data = videoData;
        callback = frameCallback;
    }

    // Joins the extracted frames side by side into one image and saves it as a JPEG.
    private String saveMergedImage() {
        List frames = extractFrames();
        Bitmap merged;
        String imagePath;
        if (!frames.isEmpty()) {
            int i;
            android.graphics.Bitmap bmp;
            android.graphics.Bitmap result;
            // Each pass allocates a bitmap as wide as the strip so far plus the next frame, and as
            // high as the first frame; every frame uses one scale factor, so the heights match.
            // Three frames 177 px wide give widths 354, then 531.
            for (merged = (Bitmap) frames.get(0), i = 1; i < frames.size(); i++) {
                bmp = (android.graphics.Bitmap) frames.get(i);
                result = android.graphics.Bitmap.createBitmap(
                        merged.getWidth() + bmp.getWidth(),
                        merged.getHeight(), merged.getConfig());
                Canvas temp = new Canvas(result);
                temp.drawBitmap(merged, new Matrix(), null);
                temp.drawBitmap(bmp, merged.getWidth(), 0f, null);
                merged = result;
            }

            // A fixed file on external storage, overwritten on every run. A write failure is
            // printed and gives a null path.
            imagePath = Environment.getExternalStorageDirectory()
                    + "/changle.jpg";
            try {
                FileOutputStream out = new FileOutputStream(imagePath);
                merged.compress(
                        android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                imagePath = null;
            }
        } else {
            imagePath = null;
        }
        return imagePath;
    }

    // Grabs frames evenly across the video, scaled to the range bar's height.
    private List extractFrames() {
        List result = new ArrayList();
        String path = data.getPath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (Exception e) {
            // A path the retriever cannot open yields an empty list, and saveMergedImage then
            // returns null.
            releaseQuietly(retriever);
            return result;
        }

        String duration = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        int touchViewHeight = rangeBar.getHeight();
        int frameLayoutWidth = rangeBar.getWidth();
        int heightYSuoFangBi = touchViewHeight;
        int sourceVideoHeight = info.getHeight();
        int sourceVideoWidth = info.getWidth();

        // A zero source width or height skips sampling, so the list comes back empty.
        if (sourceVideoHeight != 0 && sourceVideoWidth != 0) {
            // Worked case: bar 1000x100, video 1920x1080, 10000 ms. suofangbi is 100/1080, the
            // scaled width is 177, 1000/177 means 5 frames fit, and the step is 10000/5 = 2000 ms.
            // The loop takes 0, 2000 and so on up to 10000, six frames, because the end is
            // inclusive.
            float suofangbi = (float) heightYSuoFangBi
                    / (float) sourceVideoHeight;
            int videoAfterSuofangWidth = (int) (sourceVideoWidth * suofangbi);
            int suofangVideoRatio = Integer.valueOf(duration)
                    / (frameLayoutWidth / videoAfterSuofangWidth);
            for (int i = 0; i <= Integer.valueOf(duration); i += suofangVideoRatio) {
                // getFrameAtTime takes microseconds, hence the factor 1000, and CLOSEST_SYNC
                // returns the sync frame nearest each time. A null frame is skipped, so the list
                // may be shorter.
                android.graphics.Bitmap bmp = retriever.getFrameAtTime(i * 1000,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                if (bmp != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(suofangbi, suofangbi);
                    android.graphics.Bitmap resizeBmp = android.graphics.Bitmap
                            .createBitmap(bmp, 0, 0, bmp.getWidth(),
                                    bmp.getHeight(), matrix, true);
                    result.add(resizeBmp);
                }
            }
        }
        releaseQuietly(retriever);
        return result;
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String mergedPicPath = saveMergedImage();
        android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(mergedPicPath);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            // The callback is also skipped when no bitmap could be decoded from the saved file.
            if (!activity.isFinishing())
                callback.onFramesReady(drawable);
        }

        return null;
    }
}
