package com.prisario.photoeditor.videoeditor;

import com.prisario.photoeditor.videoeditor.rangeview.RangeBar;

/**
 * Takes the dragged range into the activity, where playback and saving read it, and shows the new
 * length.
 */
final class RangeSeekListener implements RangeBar.SeekListener {

    final VideoCutActivity activity;

    RangeSeekListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void onRangeSeek(int startPercent, int endPercent) {
        activity.startPercent = startPercent;
        activity.endPercent = endPercent;
        activity.updateEndTime();
    }
}
