/*
 * When a range handle drag starts, playback pauses under the pause overlay, and pausePlayback sets
 * paused so the next play seeks to the new range start.
 */
package com.prisario.photoeditor.videoeditor;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.AppConstants;
import com.prisario.photoeditor.videoeditor.rangeview.RangeListener;

final class RangeChangeListener implements RangeListener {

    final VideoCutActivity activity;

    RangeChangeListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void onRangeDragStart() {
        activity.previewFrame.setForeground(ContextCompat.getDrawable(activity, AppConstants.pauseForeground));
        activity.pausePlayback();
    }
}
