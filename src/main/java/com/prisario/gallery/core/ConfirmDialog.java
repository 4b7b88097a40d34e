/*
 * Wraps an AlertDialog2 built from the shared DialogConfigs parameters: Cancel only dismisses it,
 * and OK dismisses it and then runs the caller's listener.
 */
package com.prisario.gallery.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.lb.library.dialog.AlertDialog2;
import com.lb.library.dialog.AlertParams;
import com.prisario.gallery.dialog.DialogConfigs;

import photo.album.hd.gallery.quickpic.R;

/**
 * A question with OK and Cancel; OK runs the listener.
 */
public class ConfirmDialog {

    private final Activity activity;
    private final AlertParams params;

    public ConfirmDialog(Activity activity, String title, String message, final View.OnClickListener listener) {
        this.activity = activity;
        // Starts from the app's common dialog settings, so only the texts and buttons are set
        // here.
        params = DialogConfigs.createDialogConfig(activity);
        params.title = title;
        params.message = message;
        params.positiveText = activity.getString(R.string.confirm);
        params.negativeText = activity.getString(R.string.cancel);
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener gets a null view, so it must not read anything from its argument.
                listener.onClick(null);
            }
        };
        params.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    public void show() {
        AlertDialog2.showOrCreate(activity, params);
    }
}
