package com.prisario.photoeditor.videoeditor;

import android.media.MediaScannerConnection;

import com.lb.library.ToastUtil;

final class VideoSaveListener implements VideoSaveCallback {

    final VideoCutActivity activity;

    VideoSaveListener(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void onProgress(int progress) {
        // Progress is dropped until the dialog is visible, including updates that arrive before it
        // is shown.
        if (activity.progressDialog != null && activity.progressDialog.isVisible()) {
            activity.progressDialog.setProgress(progress);
        }
    }

    @Override
    public final void onSaveFinished(boolean succeed, String resultPath) {
        // On success the saved path is shown and the file is scanned so it is listed as video. On
        // failure only the dialog is dismissed.
        if (succeed) {
            ToastUtil.show(activity, resultPath);
            MediaScannerConnection.scanFile(activity, new String[]{resultPath}, new String[]{"video/*"}, new ScanCompletedListener(this));
        } else if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
