/*
 * Dialog click handler tied to one editor activity: the dialog closes, then the activity finishes.
 */
package com.prisario.photoeditor.ui;

import android.content.DialogInterface;

/**
 * Leaves the editor without saving the edits.
 */
final class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    final PhotoEditorActivity activity;

    ConfirmNegativeListener(PhotoEditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing before finish keeps the dialog from outliving the activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
