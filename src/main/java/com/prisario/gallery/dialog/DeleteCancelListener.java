/*
 * Click handler for the delete dialog's cancel button; it only dismisses the dialog and never
 * notifies the caller's listener.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

final class DeleteCancelListener implements View.OnClickListener {

	final AlertDialog dialog;

	final DeleteConfirmDialog owner;

	DeleteCancelListener(DeleteConfirmDialog owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
