package com.prisario.photoeditor.videoeditor;

import androidx.core.content.ContextCompat;
import android.media.MediaPlayer;

import com.prisario.photoeditor.AppConstants;

/**
 * At the end of the video the pause overlay shows and the next play click starts again at the
 * range start.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoCutActivity activity;

    PlaybackCompletionListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        activity.previewFrame.setForeground(ContextCompat.getDrawable(activity, AppConstants.pauseForeground));
        activity.pausePlayback();
    }
}
