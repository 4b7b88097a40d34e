/*
 * Trim screen for one video. onCreate looks up the intent's file in MediaStore, fills VideoData
 * and VideoInfo, and wires the views; surfaceCreated then starts the thumbnail strip task and a
 * MediaPlayer fitted into the preview. The listener and runnable classes read and write its
 * package fields directly: startPercent and endPercent hold the range as whole percents of the
 * duration, paused makes the next play seek to the range start, and a null mediaPlayer stops the
 * progress loop. Two handlers drive the 100 ms progress loop and the 200 ms dot animation.
 */
package com.prisario.photoeditor.videoeditor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.AppConstants;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.StringRes;
import com.prisario.photoeditor.videoeditor.rangeview.RangeBar;
import com.lb.library.ToastUtil;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class VideoCutActivity extends AppCompatActivity implements
        SurfaceHolder.Callback {

    /**
     * Read from the SAVE_DIR_KEY extra and handed to the trim task as its output folder.
     */
    String saveDir;

    FrameLayout previewFrame;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    AppCompatTextView saveButton;

    TextView startTimeText;
    private TextView endTimeText;
    private TextView titleText;

    RangeBar rangeBar;
    MediaPlayer mediaPlayer;

    public float progressPercent = 0;

    public VideoData videoData;
    VideoInfo videoInfo;

    private boolean unavailable;

    boolean paused = false;
    /**
     * Range 0 to 100 inclusive; the defaults select the whole video.
     */
    int startPercent = 0;
    int endPercent = 100;
    int lastPercent = 0;

    Executor executor = Executors.newFixedThreadPool(100);

    public Drawable placeholderDrawable;

    Handler uiHandler = new Handler();
    Runnable progressRunnable = new PlaybackProgressRunnable(this);

    LinearLayout hintLayout;
    Handler hintHandler = new HintHandler(this);

    private ImageView dotIcon1;
    private ImageView dotIcon2;
    private ImageView dotIcon3;
    /**
     * Starts at 3 so the first animation step wraps round to 1.
     */
    int iconIndex = 3;
    Handler iconHandler = new Handler();
    Runnable iconRunnable = new IconAnimationRunnable(this);

    ProgressDialogFragment progressDialog;

    static {
        // Enables AppCompat's support for vector drawables referenced from resources.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Highlights exactly one of the three dots for 1, 2 or 3; any other value leaves them
     * unchanged.
     */
    public final void setIconState(int i) {
        switch (i) {
            case 1:
                dotIcon1.setImageDrawable(getResources().getDrawable(AppConstants.dotSelected));
                dotIcon2.setImageDrawable(getResources().getDrawable(AppConstants.dotNormal));
                dotIcon3.setImageDrawable(getResources().getDrawable(AppConstants.dotNormal));
                break;
            case 2:
                dotIcon1.setImageDrawable(getResources().getDrawable(AppConstants.dotNormal));
                dotIcon2.setImageDrawable(getResources().getDrawable(AppConstants.dotSelected));
                dotIcon3.setImageDrawable(getResources().getDrawable(AppConstants.dotNormal));
                break;
            case 3:
                dotIcon1.setImageDrawable(getResources().getDrawable(AppConstants.dotNormal));
                dotIcon2.setImageDrawable(getResources().getDrawable(AppConstants.dotNormal));
                dotIcon3.setImageDrawable(getResources().getDrawable(AppConstants.dotSelected));
                break;
        }

    }

    public final void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // Set even with no player, so the next play still seeks to the range start.
        paused = true;
    }

    public final void updateStartTime() {
        // Shows the time since the range start: 120000 ms at startPercent 25 gives startSec 30,
        // and a position of 45000 ms shows 00:00:15. Before the start, the negative value formats
        // as 00:00:00.
        int startSec = videoData.getDuration() * startPercent / 100 / 1000;
        startTimeText.setText(VideoUtils.formatDuration(mediaPlayer.getCurrentPosition() / 1000 - startSec));
    }

    public final void updateEndTime() {
        // The label uses endPercent + 1: 120000 ms with range 25 to 50 gives 61 - 30 = 31 s, shown
        // as 00:00:31.
        int endSec = videoData.getDuration() * (endPercent + 1) / 100 / 1000;
        int startSec = videoData.getDuration() * startPercent / 100 / 1000;
        endTimeText.setText(VideoUtils.formatDuration(endSec - startSec));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityVideoCut);
        Intent sourcedata = this.getIntent();
        Uri uri = sourcedata.getData();
        saveDir = sourcedata.getStringExtra("SAVE_DIR_KEY");
        videoData = new VideoData();
        // Finds the row whose DATA column equals the URI's path in encoded form. With no row, or a
        // VideoInfo build that throws, the video is marked unavailable.
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                null,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{Uri.parse("file://" + uri.getPath()).getEncodedPath()},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            videoData.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)));
            videoData.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
            videoData.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
            try {
                videoInfo = VideoUtils.createVideoInfo(videoData);
                unavailable = false;
            } catch (Exception e) {
                unavailable = true;
            }
        } else {
            unavailable = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        // Wired before the availability check so the back button works even when the rest of the
        // screen is left unset.
        findViewById(IdRes.backButton).setOnClickListener(new BackClickListener(this));
        if (videoData == null || (videoData.getName() == null && videoData.getPath() == null) || unavailable) {
            // On this path the other views stay null and no surface callback is added, which is
            // why onPause checks previewFrame.
            ToastUtil.show(this, StringRes.videoUnavailable);
        } else {
            previewFrame =  (FrameLayout) findViewById(IdRes.previewFrame);
            previewFrame.setOnClickListener(new PlayPauseClickListener(this));
            previewFrame.setForeground(null);
            saveButton = findViewById(IdRes.saveButton);
            if (unavailable) {
                saveButton.setEnabled(false);
            } else {
                saveButton.setOnClickListener(new SaveClickListener(this));
            }

            surfaceView = findViewById(IdRes.surfaceView);
            rangeBar = findViewById(IdRes.rangeBar);
            rangeBar.setBackgroundColor(0xFF000000);

            rangeBar.setRangeListener(new RangeChangeListener(this));

            surfaceHolder = surfaceView.getHolder();
            // Registering here means surfaceCreated, which builds the player, runs only for an
            // available video.
            surfaceHolder.addCallback(this);

            rangeBar.resetRange();
            rangeBar.setRangeSeekListener(new RangeSeekListener(this));

            startTimeText = findViewById(IdRes.startTimeText);
            startTimeText.setText(VideoUtils.formatDuration(0));
            endTimeText = findViewById(IdRes.endTimeText);
            updateEndTime();
            titleText = findViewById(IdRes.titleText);
            titleText.setText(videoData.getName());

            hintLayout = findViewById(IdRes.hintLayout);
            dotIcon1 = findViewById(IdRes.dotIcon1);
            dotIcon2 = findViewById(IdRes.dotIcon2);
            dotIcon3 = findViewById(IdRes.dotIcon3);

            // Starts the dot animation, which runs until HintHandler or onDestroy removes its
            // callbacks.
            iconHandler.post(iconRunnable);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the player also ends the progress loop at its next run.
            mediaPlayer = null;
        }
        iconHandler.removeCallbacks(iconRunnable);
    }

    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // paused is not set here, so playing again resumes from the same position.
            mediaPlayer.pause();
        }
        if (previewFrame != null) {
            previewFrame.setForeground(ContextCompat.getDrawable(this, AppConstants.pauseForeground));
        }
    }

    protected void onStop() {
        super.onStop();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Runs each time the surface is created, so the strip is rebuilt and any earlier
            // player is released and replaced.
            new FrameExtractTask(this, rangeBar,
                    videoInfo, videoData, new FrameReadyListener(this)).execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Clears a pending progress run so only one polling loop exists for the new player.
        uiHandler.removeCallbacks(progressRunnable);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoData.getPath());
            mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
            // When setting the data source fails, mediaPlayer is left null, so the sizing and
            // preparing steps below are skipped.
            mediaPlayer.release();
            mediaPlayer = null;
            ToastUtil.show(this, StringRes.videoUnavailable);
        }
        if (mediaPlayer != null
                && surfaceView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            float scale = (float) videoInfo.getWidth()
                    / (float) videoInfo.getHeight();
            float parentWidth = (float) previewFrame.getWidth();
            float parentHeight = (float) previewFrame.getHeight();
            int[] size = new int[2];
            // A wide video fills the width; any other fills the height, clamped to the width. In a
            // 1080x1200 preview, 1920x1080 gives 1080x607, and 1080x1920 gives scale 0.5625 and
            // 675x1200. A square video takes the else branch.
            if (scale > 1) {
                size[0] = (int) parentWidth;
                size[1] = (int) (size[0] / scale);
            } else {
                size[1] = (int) parentHeight;
                size[0] = (int) (size[1] * scale);
                if (size[0] > parentWidth) {
                    size[0] = (int) parentWidth;
                    size[1] = (int) (size[0] / scale);
                }
            }
            params.width = size[0];
            params.height = size[1];
            surfaceView.setLayoutParams(params);
        }

        if (mediaPlayer != null) {
            previewFrame.setForeground(null);
            uiHandler.post(progressRunnable);
            // Preparation runs asynchronously; the progress loop already polls, but it moves the
            // range bar only once the player is playing.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }
}
