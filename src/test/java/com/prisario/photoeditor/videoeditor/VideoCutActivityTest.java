/*
 * Walks the video cut screen through one session against Robolectric's media shadows, which are
 * told a 10-second clip lives at the empty file's path. The test recreates the surface to check
 * that the player is replaced, drags the range bar to 20% and 80%, saves, and finds the output
 * path through the media scanner shadow. It then drives VideoSaveListener and
 * ScanCompletedListener directly to check progress text, dialog dismissal and result code 4.
 * Finally it makes the source fail to open and checks the toast and that the range bar still
 * works.
 */
package com.prisario.photoeditor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.database.DeviceMedia;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.StringRes;

import java.io.File;
import java.io.IOException;

import host.media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCutActivityTest {

    @Test
    public void cutsTheChosenRangeIntoTheCameraFolder() throws Exception {
        // The file is empty; duration, playback and tracks all come from the three shadow
        // registrations below, keyed on its path.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        String path = video.getAbsolutePath();
        // 10000 ms, so each percent on the range bar is 100 ms.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createVideoFormat("video/avc", 640, 360), new byte[4096]);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // started as the gallery's StartVideoCutRunnable starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCutActivity.class)
                .setData(Uri.fromFile(video)).putExtra("SAVE_DIR_KEY", (String) null);
        VideoCutActivity activity = Robolectric.buildActivity(VideoCutActivity.class, intent).setup().get();
        // No real surface exists, so surfaceCreated is called directly with null and the looper
        // idled to let the player start.
        activity.surfaceCreated(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaPlayer.isPlaying());
        // The surface made again after Home gets a new player, and the old one is released.
        MediaPlayer first = activity.mediaPlayer;
        activity.surfaceCreated(null);
        shadowOf(Looper.getMainLooper()).idle();
        // END is the state ShadowMediaPlayer reports for a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(activity.mediaPlayer.isPlaying());

        View bar = activity.findViewById(IdRes.rangeBar);
        drag(bar, 0, 0.2f);
        drag(bar, 1, 0.8f);
        assertEquals(20, activity.startPercent);
        assertEquals(80, activity.endPercent);
        // Six seconds is the chosen span: (80 − 20)% of 10000 ms, that is 8 s minus 2 s.
        assertEquals("00:00:06", ((TextView) activity.findViewById(IdRes.endTimeText)).getText().toString());

        activity.findViewById(IdRes.saveButton).performClick();
        // The cut runs off the main thread, so the test polls until the scanner shadow records a
        // saved path.
        DeviceMedia.await(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                saved.getParentFile());
        // The name is VID_ followed by eight digits, an underscore and six digits.
        assertTrue(saved.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        // A new listener on the same activity drives the progress dialog as the cut's progress
        // would.
        VideoSaveListener listener = new VideoSaveListener(activity);
        listener.onProgress(42);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", ((TextView) activity.progressDialog.getView().findViewById(IdRes.progressText)).getText());

        // Completing the scan closes the progress dialog and sets result code 4.
        new ScanCompletedListener(listener).onScanCompleted(saved.getPath(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.progressDialog.getDialog());
        assertEquals(4, shadowOf(activity).getResultCode());

        // A video gone while away is told, and the range bar still moves.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException());
        activity.surfaceCreated(null);
        assertEquals(activity.getString(StringRes.videoUnavailable), ShadowToast.getTextOfLatestToast());
        drag(bar, 0, 0.3f);
        assertEquals(30, activity.startPercent);
    }

    /**
     * Presses at fraction from of the bar's width and moves to fraction to, at y 1 inside the bar,
     * with no up event.
     */
    private static void drag(View bar, float from, float to) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from * bar.getWidth(), 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to * bar.getWidth(), 1, 0));
    }
}
