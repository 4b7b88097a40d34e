/*
 * Click handler whose onClick dismisses the Dialog given at construction; alongside it, the
 * handler keeps a reference to the PhotoPreviewIntentActivity.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.view.View;

final class PreviewIntentDismissListener implements android.view.View.OnClickListener {
    final PhotoPreviewIntentActivity activity;
    final Dialog dialog;

    PreviewIntentDismissListener(PhotoPreviewIntentActivity photopreviewintentactivity, Dialog dialog1) {
        activity = photopreviewintentactivity;
        dialog = dialog1;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
