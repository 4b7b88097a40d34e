/*
 * Starts trimming the selected range into a new MP4 under saveDir. It pauses the preview first and
 * shows a progress dialog that VideoSaveListener updates.
 */
package com.prisario.photoeditor.videoeditor;

import androidx.core.content.ContextCompat;
import android.view.View;

import com.prisario.photoeditor.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

final class SaveClickListener implements View.OnClickListener {

    final VideoCutActivity activity;

    SaveClickListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void onClick(View v) {
        if (activity.mediaPlayer != null) {
            if (activity.mediaPlayer.isPlaying()) {
                activity.previewFrame.setForeground(ContextCompat.getDrawable(activity, AppConstants.pauseForeground));
                activity.mediaPlayer.pause();
            }

            // The cast to long comes before the multiplication, so the microsecond values are
            // computed in long. For 60000 ms with range 10 to 50: startUs is 6000000, endUs
            // 30000000 and clipDurationUs 24000000.
            long startUs = (long) activity.mediaPlayer.getDuration() * activity.startPercent / 100 * 1000;
            long endUs = (long) activity.mediaPlayer.getDuration() * activity.endPercent / 100 * 1000;
            long clipDurationUs = endUs - startUs;
            // Assigned before the task starts so VideoSaveListener can reach the dialog from the
            // first progress update.
            activity.progressDialog = ProgressDialogFragment.newInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            // The name carries the local time to the second: VID_, then the yyyyMMdd_HHmmss stamp,
            // then .mp4.
            String fileName = new StringBuilder("VID_")
                    .append(dateFormat.format(new Date(System.currentTimeMillis())))
                    .append(".mp4").toString();
            new VideoCutTask(activity, activity.videoData, activity.videoInfo
                    .getRotation(), startUs, clipDurationUs, fileName,
                    new VideoSaveListener(activity)).executeOnExecutor(
                    Executors.newCachedThreadPool(), activity.saveDir);
            activity.progressDialog.show(activity.getSupportFragmentManager(), null);
        }
    }
}
