/*
 * Click listener that closes the dialog handed to its constructor whenever the view it is attached
 * to is clicked.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.view.View;

final class AlbumDialogDismissListener implements View.OnClickListener {

    final AddressAlbumActivity activity;
    final Dialog dialog;

    AlbumDialogDismissListener(AddressAlbumActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
