package com.prisario.photoeditor.videoeditor;

import android.graphics.drawable.BitmapDrawable;

/**
 * Keeps the filmstrip and lets HintHandler end the hint and show it on the UI thread.
 */
final class FrameReadyListener implements FrameCallback {

    final VideoCutActivity activity;

    FrameReadyListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void onFramesReady(BitmapDrawable drawable) {
        activity.placeholderDrawable = drawable;
        activity.hintHandler.sendEmptyMessage(0);
    }
}
