package com.prisario.photoeditor.videoeditor;

import android.view.View;

/**
 * Sends the cutter's back button through the activity's normal back handling.
 */
final class BackClickListener implements View.OnClickListener {

    final VideoCutActivity activity;

    BackClickListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
