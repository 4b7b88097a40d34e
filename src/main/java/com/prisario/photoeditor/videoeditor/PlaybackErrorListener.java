package com.prisario.photoeditor.videoeditor;

import android.media.MediaPlayer;

import com.prisario.photoeditor.StringRes;
import com.lb.library.ToastUtil;

/**
 * A player error is reported as the video being unavailable and handled here, so the completion
 * listener is not called.
 */
final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    final VideoCutActivity activity;

    PlaybackErrorListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        ToastUtil.show(activity, StringRes.videoUnavailable);
        return true;
    }
}
