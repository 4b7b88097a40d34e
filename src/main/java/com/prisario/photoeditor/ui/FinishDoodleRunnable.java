/*
 * A deferred call to exitDoodleMode, posted 100 ms after a filter or mosaic result comes back.
 */
package com.prisario.photoeditor.ui;

final class FinishDoodleRunnable implements Runnable {
    final PhotoEditorActivity activity;

    FinishDoodleRunnable(PhotoEditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    public final void run() {
        activity.exitDoodleMode();
    }
}
