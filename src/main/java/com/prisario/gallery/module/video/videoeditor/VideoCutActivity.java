/*
 * Trims a video. The intent carries an ImageEntity under "video". initViews starts a VideoPlayer
 * and a FrameLoader, and the loader feeds thumbnails into VideoCutRangeView through onFrame.
 * Controls stay disabled until onVideoReady, which sizes the surface to the video's aspect ratio.
 * The range view reports start and end fractions, and each is multiplied by the duration to get
 * milliseconds for the player, the time labels and the cut. Saving asks for a file name, runs
 * VideoCutter into DCIM/Camera and reports progress and the final path back through
 * CutResultListener.
 */
package com.prisario.gallery.module.video.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

public class VideoCutActivity extends BaseActivity
        implements SurfaceHolder.Callback, VideoCutRangeView.RangeChangeListener, VideoPlayer.PlayerCallback,
        View.OnClickListener, FrameLoader.FrameListener, CutResultListener {

    private TextView startTimeText, endTimeText;
    private TextView selectTimeText;
    private SurfaceView surfaceView;
    private ImageView playButton, saveButton;
    private VideoCutRangeView cutRangeView;
    private View cutContainer;

    private ImageEntity imageEntity;
    private FrameLoader frameLoader;
    private VideoPlayer videoPlayer;
    private VideoCutProgress progressDialog;
    private VideoCutter videoCutter;

    /**
     * Passes the entity as a Parcelable extra under the key "video", which is the key
     * loadIntentData reads back.
     */
    public static void start(Activity activity, ImageEntity imageEntity, int requestCode) {
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra("video", imageEntity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_cut;
    }

    @Override
    protected boolean loadIntentData(Bundle savedInstanceState) {
        // When the extra is missing, the activity finishes and returns true instead of going on to
        // the base class's handling.
        imageEntity = getIntent().getParcelableExtra("video");
        if (imageEntity == null) {
            finish();
            return true;
        }
        return super.loadIntentData(savedInstanceState);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        super.initViews(contentView, savedInstanceState);
        // The screen is kept on during playback and cutting. From Lollipop on, the layout extends
        // under the status bar, and the status_bar_space view is given the status bar's height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        StatusBarUtil.applyStatusBarHeight(findViewById(R.id.status_bar_space));

        findViewById(R.id.title_back).setOnClickListener(this);

        saveButton = findViewById(R.id.title_save);
        saveButton.setOnClickListener(this);

        playButton = findViewById(R.id.video_cut_play);
        playButton.setOnClickListener(this);

        cutContainer = findViewById(R.id.video_cut_container);
        cutContainer.setOnClickListener(this);

        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);

        cutRangeView = findViewById(R.id.video_cut_range_view);
        cutRangeView.setRangeChangeListener(this);

        startTimeText = findViewById(R.id.start_time);
        endTimeText = findViewById(R.id.end_time);
        selectTimeText = findViewById(R.id.select_time);

        videoPlayer = new VideoPlayer();
        videoPlayer.setPlayerCallback(this);
        videoPlayer.setVideo(imageEntity);
        // Play, save and range controls stay disabled until onVideoReady turns them on.
        setControlsEnabled(false);

        frameLoader = new FrameLoader();
        frameLoader.setFrameListener(this);
        frameLoader.load(cutRangeView, imageEntity);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onVideoReady(final ImageEntity imageEntity) {
        videoPlayer.play();
        // Called with fromUser false, this only fills in the labels for the full range: 0 to the
        // duration, with the whole duration selected.
        onRangeChanged(cutRangeView, false, 0, 1f);
        setControlsEnabled(true);

        // minimum selectable range of one second, as a fraction of the duration
        cutRangeView.setMinRange(1000f / imageEntity.getDuration());

        // Posted so that the parent has been laid out and has a size. The video is fitted inside
        // the parent while keeping its aspect ratio. Example: a 1080x600 parent with a 1920x1080
        // video gives 1080*1080=1166400, which is greater than 600*1920=1152000, so the height is
        // 600 and the width is 600*1920/1080=1066. A 1080x1920 parent with the same video gives a
        // width of 1080 and a height of 607.
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) surfaceView.getParent();
                int pw = parent.getWidth();
                int ph = parent.getHeight();
                int vw = imageEntity.getWidth();
                int vh = imageEntity.getHeight();
                int fw, fh;
                if (pw * vh > ph * vw) {
                    fh = ph;
                    fw = (int) ((float) ph * vw / vh);
                } else {
                    fw = pw;
                    fh = (int) ((float) pw * vh / vw);
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                lp.width = fw;
                lp.height = fh;
                surfaceView.setLayoutParams(lp);
            }
        });
        videoPlayer.pause();
    }

    @Override
    public void setPlayButtonVisible(boolean visible) {
        playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPositionChanged(VideoCutRangeView view, boolean fromUser, float position) {
        // Only drags by the user seek the player; for example, position 0.5 in an 8000 ms video
        // seeks to 4000.
        if (fromUser) {
            int progress = (int) (position * imageEntity.getDuration());
            videoPlayer.seekTo(progress, false);
        }
    }

    @Override
    public void onRangeChanged(VideoCutRangeView view, boolean fromUser, float startPosition, float endPosition) {
        // Fractions become milliseconds; for example, 0.25 and 0.75 of 8000 give 2000 and 6000, so
        // 4000 is shown as the selected length. The player's bounds are only changed for user
        // moves, and only when they differ.
        int start = (int) (startPosition * imageEntity.getDuration());
        int end = (int) (endPosition * imageEntity.getDuration());
        if (fromUser) {
            if (videoPlayer.getStartTime() != start) {
                videoPlayer.setStartTime(start);
            }
            if (videoPlayer.getEndTime() != end) {
                videoPlayer.setEndTime(end);
            }
        }
        startTimeText.setText(TimeFormatter.format(start));
        endTimeText.setText(TimeFormatter.format(end));

        String timeString = TimeFormatter.format(end - start);
        selectTimeText.setText(getString(R.string.cut_video_select_time, timeString));
    }

    @Override
    public void onSeek(int progress) {
        // Does the reverse of onPositionChanged: the player's millisecond progress is turned into
        // a fraction for the range view's play marker.
        float position = (float) progress / imageEntity.getDuration();
        cutRangeView.setPlayPosition(position, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            onBackPressed();
        } else if (id == R.id.video_cut_play) {
            videoPlayer.play();
        } else if (id == R.id.video_cut_container) {
            videoPlayer.togglePlay();
        } else if (id == R.id.title_save) {
            saveCutVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player, stops frame loading and cancels any cut that is still running, so that
        // no callbacks are left working for this activity.
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (frameLoader != null) {
            frameLoader.stop();
        }
        if (videoCutter != null) {
            videoCutter.cancel();
        }
    }

    @Override
    public void onFrame(int index, ImageEntity imageEntity, Bitmap bitmap) {
        // Frames are added in the order they arrive; the index is not used.
        cutRangeView.addFrame(bitmap);
    }

    @Override
    public void onCutFinished(String outputFile) {
        // A non-null path means success. The path is shown in a toast, the activity returns result
        // code 4 and it finishes, but all of this happens only if a progress dialog exists. A null
        // path means failure: a toast is shown and the activity ends.
        if (outputFile != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                ToastUtil.showText(this, outputFile);
                setResult(4);
                finish();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtil.showToast(this, R.string.video_cut_error);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onProgress(float progress) {
        // progress is a fraction that becomes a percentage, so 0.42 shows as 42; values of zero or
        // less are ignored.
        if (progressDialog != null && progress > 0) {
            progressDialog.setProgress((int) (progress * 100));
        }
    }

    private void setControlsEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
        saveButton.setEnabled(enabled);
        cutRangeView.setEnabled(enabled);
        cutContainer.setEnabled(enabled);
    }

    private void saveCutVideo() {
        CutConfirmDialog cutConfirmDialog = new CutConfirmDialog(this, imageEntity, new CutConfirmDialog.CutConfirmCallback() {
            @Override
            public void onConfirm(String name) {
                // The output goes to DCIM/Camera in public storage, under the name entered in the
                // confirm dialog.
                String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera" + "/";
                String outputPath = rootPath + name;
                startCut(outputPath);
                progressDialog = new VideoCutProgress(VideoCutActivity.this);
                progressDialog.show();
            }
        });
        cutConfirmDialog.show();
    }

    private void startCut(String outputPath) {
        // Only one cut can run at a time; while another is running, this call returns without
        // starting.
        if (VideoCutter.isRunning()) {
            return;
        }
        // The range fractions are turned into millisecond bounds as longs; for example, 0.1 to 0.6
        // of a 10000 ms video cuts from 1000 to 6000.
        long startTime = (long) (cutRangeView.getStartPosition() * imageEntity.getDuration());
        long endTime = (long) (cutRangeView.getEndPosition() * imageEntity.getDuration());
        videoCutter = new VideoCutter();
        videoCutter.cut(imageEntity, outputPath, startTime, endTime, this);
        videoPlayer.pause();
    }

}
