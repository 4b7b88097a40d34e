/*
 * Click handler whose onClick dismisses the Dialog passed to its constructor; it also holds a
 * PhotoPreviewActivity reference.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.view.View;

final class PreviewDismissClickListener implements android.view.View.OnClickListener {
    final PhotoPreviewActivity activity;
    final Dialog dialog;

    PreviewDismissClickListener(PhotoPreviewActivity photopreviewactivity, Dialog dialog1) {
        activity = photopreviewactivity;
        dialog = dialog1;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
