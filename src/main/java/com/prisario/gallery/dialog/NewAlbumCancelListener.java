/*
 * Cancel handler for the new album dialog; it only dismisses, so the callback hears nothing, and
 * the dismiss listener hides the keyboard.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

final class NewAlbumCancelListener implements View.OnClickListener {

	final AlertDialog dialog;

	final NewAlbumDialog owner;

	NewAlbumCancelListener(NewAlbumDialog owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
