package com.prisario.photoeditor.videoeditor;

import android.media.MediaPlayer;

/**
 * Starts playback as soon as the player is prepared; surfaceCreated has already cleared the pause
 * overlay.
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoCutActivity activity;

    PlayerPreparedListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        player.start();
    }
}
