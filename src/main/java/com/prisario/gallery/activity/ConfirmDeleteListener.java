/*
 * Dialog button handler that first dismisses the dialog, then passes the adapter's selected items
 * and activity.path to ImageActions.copyImages; a FinishCallback closes the activity once that
 * call reports it is done.
 */
package com.prisario.gallery.activity;

import android.content.DialogInterface;

import com.prisario.gallery.privacy.ImageActions;

final class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
    final SelectActivity activity;

    ConfirmDeleteListener(SelectActivity selectactivity) {
        activity = selectactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        ImageActions.copyImages(activity, activity.adapter.getSelection().getSelectedItems(), null, activity.path, 
                new FinishCallback(this));
    }
}
