/*
 * Plays one video full screen from the ImageEntity carried in the start intent. loadIntentData
 * fills imageEntity and applies an optional screen orientation extra, and it finishes the activity
 * when the intent or the entity is missing. initViews shows the file name and builds a VideoPlayer
 * on the entity's path that closes the screen when playback completes. It also registers this
 * activity as the visibility listener, so onShow and onHide toggle the title bar along with the
 * controls. onPause and onResume forward to the player before the base calls.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.MyController;
import com.prisario.gallery.module.video.VideoPlayer;
import com.lb.library.StorageUtil;

import photo.album.hd.gallery.quickpic.R;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, MyController.VisibilityListener {
    /**
     * Key used by both start() and loadIntentData. Changing it on one side only leaves imageEntity null,
     * and the screen finishes.
     */
    public static String EXTRA_IMAGE_ENTITY = "imageEntity";
    private ImageEntity imageEntity;
    private LinearLayout titleLayout;
    private VideoPlayer videoController;

    public static void start(BaseActivity activity, ImageEntity imageEntity) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(EXTRA_IMAGE_ENTITY, imageEntity);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void onShow() {
        titleLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        View rootLayout = findViewById(R.id.root_layout);
        TextView fileNameText = findViewById(R.id.title_play);
        // Reads imageEntity, which loadIntentData has filled from the intent.
        fileNameText.setText(StorageUtil.getFileName(imageEntity.getPath()));
        findViewById(R.id.surface_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The anonymous subclass finishes the screen once playback completes. onError defers to
        // the player's own handling.
        videoController = new VideoPlayer(rootLayout, this, Uri.parse(imageEntity.getPath())) {
            @Override
            public void onPlayCompleted() {
                VideoPlayActivity.this.finish();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return super.onError(mp, what, extra);
            }
        };
        // The result of init() takes this activity as its MyController.VisibilityListener, so
        // showing and hiding the controls reach onShow and onHide.
        videoController.init().setVisibilityListener(this);
        titleLayout = findViewById(R.id.title_layout);
        // Starts hidden until the controls are first shown.
        titleLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean loadIntentData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing intent or entity finishes the screen. In that case the method returns true
        // without calling super.loadIntentData.
        if (intent == null) {
            finish();
            return true;
        }
        imageEntity = intent.getParcelableExtra(EXTRA_IMAGE_ENTITY);
        if (imageEntity == null) {
            finish();
            return true;
        }
        // A requested orientation is applied only when it differs from the current one. The
        // default -1 is used when the extra holds no int.
        if (intent.hasExtra("android.intent.extra.screenOrientation")) {
            int orientation = intent.getIntExtra("android.intent.extra.screenOrientation", -1);
            if (orientation != getRequestedOrientation()) {
                setRequestedOrientation(orientation);
            }
        }
        return super.loadIntentData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onPause() {
        // Playback is paused before the base onPause runs.
        videoController.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Playback resumes before the base onResume runs.
        videoController.resume();
        super.onResume();
    }

    @Override
    public void onHide() {
        titleLayout.setVisibility(View.INVISIBLE);
    }
}
