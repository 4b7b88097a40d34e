/*
 * Runs the crop screen end to end on a 400 by 300 JPEG: wait for the crop view, drag the frame's
 * top left corner to the photo's centre, save, and check the written image is 200 by 150. Two
 * entry paths are covered, the camera CROP action with an "output" Uri and a plain intent whose
 * returned Uri is resolved to a file path. The static photo and dragCornerToMiddle helpers are
 * also used by the detail and editor tests.
 */
package com.prisario.photoeditor.ui;

import static com.prisario.gallery.database.DeviceMedia.awaitSlow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.gallery.database.DeviceMedia;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.model.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import host.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {

    /**
     * Writes a blank RGB image of the given size as a JPEG under DCIM through DeviceMedia, passing
     * null for the last three arguments.
     */
    static File photo(String name, int width, int height) throws Exception {
        return DeviceMedia.jpeg("DCIM/" + name, new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), null, null, null);
    }

    /**
     * Drags the crop frame's top left corner to the middle of the photo.
     */
    static void dragCornerToMiddle(View cropView, RectF photo) {
        // All three events share one timestamp; down at the corner, then move and up at the
        // centre, so the frame keeps the quarter between the centre and the bottom right.
        long t = SystemClock.uptimeMillis();
        cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, photo.left, photo.top, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, photo.centerX(), photo.centerY(), 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, photo.centerX(), photo.centerY(), 0));
    }

    /**
     * Crops the source's bottom right quarter and waits until the screen finishes.
     */
    private static PhotoCropActivity crop(Intent intent) throws Exception {
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        // The photo loads off the main thread, so the photo bounds read next are only meaningful
        // once the crop view is visible.
        awaitSlow(() -> activity.cropView.getVisibility() == View.VISIBLE);
        dragCornerToMiddle(activity.cropView, activity.photoView.getPhotoBounds());
        activity.findViewById(IdRes.saveButton).performClick();
        // Saving finishes asynchronously, so the result code is only checked after the screen is
        // finishing.
        awaitSlow(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    private static void assertSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the JPEG's dimensions without pixels; 400 by 300 halved on
        // each side gives the expected 200 by 150.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals(200, options.outWidth);
        assertEquals(150, options.outHeight);
    }

    @Test
    public void cropRequestWritesTheCropToTheOutputUri() throws Exception {
        File output = new File(Environment.getExternalStorageDirectory(), "crop_output.jpg");
        crop(new Intent("com.android.camera.action.CROP")
                .setDataAndType(Uri.fromFile(photo("crop_source.jpg", 400, 300)), "image/*")
                .putExtra("output", Uri.fromFile(output)));
        assertSize(output.getPath());
    }

    @Test
    public void plainCropIsSavedAndItsUriReturned() throws Exception {
        // Registering MediaStoreProvider under the "media" authority backs the MediaStore Uri this
        // path returns, which getRealPathFromUri then turns back into a file path.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PhotoCropActivity activity = crop(new Intent().setData(Uri.fromFile(photo("crop_plain.jpg", 400, 300))));
        Uri saved = shadowOf(activity).getResultIntent().getData();
        assertSize(BitmapUtils.getRealPathFromUri(activity, saved));
    }
}
