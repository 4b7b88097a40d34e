/*
 * Any message, whatever its content, ends the loading hint: it hides the hint layout, stops the
 * dot animation loop and puts placeholderDrawable behind the range bar.
 */
package com.prisario.photoeditor.videoeditor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HintHandler extends Handler {

    final VideoCutActivity activity;

    HintHandler(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.hintLayout.setVisibility(View.GONE);
        activity.iconHandler.removeCallbacks(activity.iconRunnable);
        activity.rangeBar.setBackground(activity.placeholderDrawable);
    }
}
