/*
 * Runs when the user confirms deletion. It removes the file behind the detail screen's image,
 * shows a toast saying whether that worked, and on success closes the screen.
 */
package com.prisario.photoeditor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.prisario.photoeditor.StringRes;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PhotoDetailActivity activity;

    DeleteConfirmListener(PhotoDetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // The check short-circuits, so with no resolved file path no deletion is tried and the
        // outcome counts as a failure.
        boolean delete = activity.imagePath != null
                && new File(activity.imagePath).delete();
        if (delete) {
            // The content provider entry is removed only after the file itself was deleted.
            activity.getContentResolver().delete(activity.imageUri,
                    null, null);
        }
        if (delete) {
            Toast.makeText(activity, StringRes.deleteSuccess, Toast.LENGTH_SHORT)
                    .show();
            // The uri is not attached, because the image no longer exists.
            activity.doBackOperation(Activity.RESULT_CANCELED, false);
        } else {
            Toast.makeText(activity, StringRes.deleteFailed, Toast.LENGTH_SHORT)
                    .show();
        }
        dialogInterface.dismiss();
    }
}
