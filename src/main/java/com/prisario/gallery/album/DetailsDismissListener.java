/*
 * Closes the album details dialog that AlbumPage builds when its confirm button is tapped; the
 * dialog is passed in at construction.
 */
package com.prisario.gallery.album;

import android.app.Dialog;
import android.view.View;

final class DetailsDismissListener implements View.OnClickListener {

    final AlbumPage page;
    final Dialog dialog;

    DetailsDismissListener(AlbumPage albumPage, Dialog detailsDialog) {
        page = albumPage;
        dialog = detailsDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
