package com.prisario.gallery.module.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import photo.album.hd.gallery.quickpic.R;

/**
 * Plays one video in the VideoView (id video_view) under root, with MyController as its controls.
 * It starts as soon as the video is ready; pause() keeps the position and resume() goes on from
 * it. Subclasses hear of the end (onPlayCompleted) and of errors (onError: false lets the view
 * show its own message, whose dismissal ends the playback too).
 */
public abstract class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private final View root;
    private final Activity activity;
    private final Uri uri;
    private VideoView videoView;
    private int position;

    public VideoPlayer(View root, Activity activity, Uri uri) {
        this.root = root;
        this.activity = activity;
        this.uri = uri;
    }

    /**
     * Hands the video to the view and returns the controls.
     */
    public MyController init() {
        videoView = root.findViewById(R.id.video_view);
        MyController controller = new MyController(activity);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoURI(uri);
        return controller;
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void pause() {
        if (videoView != null) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onPlayCompleted();
    }

    public abstract void onPlayCompleted();

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
