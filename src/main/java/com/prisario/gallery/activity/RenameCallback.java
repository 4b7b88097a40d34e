/*
 * Completion callback for a rename: onDone first refreshes the preview through updateInfo, then
 * dismisses the rename dialog, which RenameConfirmListener does not dismiss itself.
 */
package com.prisario.gallery.activity;

import android.content.DialogInterface;

import com.prisario.gallery.privacy.DoneCallback;

final class RenameCallback implements DoneCallback {
    final RenameConfirmListener listener;
    final DialogInterface dialog;

    RenameCallback(RenameConfirmListener renameconfirmlistener, DialogInterface dialoginterface) {
        listener = renameconfirmlistener;
        dialog = dialoginterface;
    }

    public final void onDone() {
        listener.activity.updateInfo();
        dialog.dismiss();
    }
}
