/*
 * Dialog click handler for the save choice; it takes the same path as the editor's save button.
 */
package com.prisario.photoeditor.ui;

import android.content.DialogInterface;

/**
 * Saves the edited photo before leaving.
 */
final class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final PhotoEditorActivity activity;

    ConfirmPositiveListener(PhotoEditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The effects bar ends any open action first, and only then is the photo saved.
        new SaveClickRunnable(activity, activity.effectsBar).run();
    }
}
