/*
 * Positive button handler of the move or copy confirmation in MoveActivity. It dismisses the
 * dialog, then passes the activity's selectedImages, the target file and the name to
 * ImageActions.moveImages or copyImages according to the move flag, and either done callback ends
 * the activity.
 */
package com.prisario.gallery.activity;

import android.content.DialogInterface;

import com.prisario.gallery.privacy.ImageActions;

import java.io.File;

final class MoveConfirmListener implements DialogInterface.OnClickListener {

    final MoveActivity activity;
    final boolean move;
    final File file;
    final String name;

    MoveConfirmListener(MoveActivity activity, boolean move, File file, String name) {
        this.activity = activity;
        this.move = move;
        this.file = file;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (move) {
            ImageActions.moveImages(activity, activity.selectedImages, file, name, new MoveSuccessCallback(this));
        } else {
            // Execute the copy operation
            ImageActions.copyImages(activity, activity.selectedImages, file, name, new MoveFailCallback(this));
        }
    }

}
