/*
 * Writes one progress value to the dialog's views on the UI thread; for example, 42 shows as 42%
 * with the bar at 42.
 */
package com.prisario.photoeditor.videoeditor;

final class ProgressUpdater implements Runnable {

    final int progress;
    final ProgressDialogFragment dialog;

    ProgressUpdater(ProgressDialogFragment from, int progress) {
        dialog = from;
        this.progress = progress;
    }

    @Override
    public final void run() {
        dialog.messageText.setText(String.valueOf(progress + "%"));
        dialog.progressBar.setProgress(progress);
    }
}
