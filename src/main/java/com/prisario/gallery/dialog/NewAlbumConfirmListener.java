/*
 * Confirm handler for the new album dialog: passes the current text and the dialog to the callback
 * without dismissing, so the callback decides whether to close it.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

final class NewAlbumConfirmListener implements View.OnClickListener {

	final AlertDialog dialog;

	final NewAlbumDialog owner;

	NewAlbumConfirmListener(NewAlbumDialog owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.callback.onAlbumNameConfirmed(dialog, owner.editText.getText()
				.toString());
	}
}
