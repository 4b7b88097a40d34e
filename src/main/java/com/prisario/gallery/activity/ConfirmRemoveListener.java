/*
 * Dialog button handler that first dismisses the dialog, then hands the adapter's selected items
 * and activity.path to ImageActions.moveImages; a RemoveFinishCallback finishes the activity once
 * the move reports it is done.
 */
package com.prisario.gallery.activity;

import android.content.DialogInterface;

import com.prisario.gallery.privacy.ImageActions;

final class ConfirmRemoveListener implements android.content.DialogInterface.OnClickListener {
    final SelectActivity activity;

    ConfirmRemoveListener(SelectActivity selectactivity) {
        activity = selectactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        ImageActions.moveImages(activity, activity.adapter.getSelection().getSelectedItems(), null, activity.path, 
                new RemoveFinishCallback(this));
    }
}
