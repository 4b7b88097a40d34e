/*
 * Toggles preview playback on a tap: pausing shows the pause overlay, and playing clears it.
 */
package com.prisario.photoeditor.videoeditor;

import androidx.core.content.ContextCompat;
import android.view.View;

import com.prisario.photoeditor.AppConstants;

final class PlayPauseClickListener implements View.OnClickListener {

    final VideoCutActivity activity;

    PlayPauseClickListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void onClick(View v) {
        if (activity.mediaPlayer != null) {
            int seekPos;
            if (!activity.mediaPlayer.isPlaying()) {
                // paused is set only by pausePlayback, for example after a range drag, so play
                // then restarts at the range start: 60000 ms at startPercent 25 seeks to 15000. A
                // pause by tap leaves paused false, so playback resumes where it stopped.
                if (activity.paused) {
                    seekPos = activity.mediaPlayer.getDuration() * activity.startPercent / 100;
                    activity.mediaPlayer.seekTo(seekPos);
                }
                activity.previewFrame.setForeground(null);
                activity.mediaPlayer.start();
                activity.paused = false;
            } else {
                activity.previewFrame.setForeground(ContextCompat.getDrawable(activity, AppConstants.pauseForeground));
                activity.mediaPlayer.pause();
            }
        }
    }
}
