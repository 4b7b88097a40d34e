/*
 * Polls the player every 100 ms and stores progress as a percent, so 30000 of 120000 ms gives
 * 25.0. While the video plays, it also moves the range bar marker and the start label. The loop
 * ends once mediaPlayer is null.
 */
package com.prisario.photoeditor.videoeditor;

final class PlaybackProgressRunnable implements Runnable {

    final VideoCutActivity activity;

    PlaybackProgressRunnable(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void run() {
        if (activity.mediaPlayer != null) {
            float position = (float) activity.mediaPlayer.getCurrentPosition();
            float duration = (float) activity.mediaPlayer.getDuration();
            activity.progressPercent = position / duration * 100.0F;
            if (activity.rangeBar != null && activity.mediaPlayer.isPlaying()) {
                activity.updateStartTime();
                activity.rangeBar.setPlayProgress(activity.progressPercent);
            }

            activity.uiHandler.postDelayed(activity.progressRunnable, 100L);
        }
    }
}
