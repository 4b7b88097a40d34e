/*
 * Handles the delete dialog's OK button: dismisses the dialog first, then forwards the click, with
 * the OK view, to the owner's listener if one is set.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

final class DeleteOkListener implements View.OnClickListener {

	final AlertDialog dialog;

	final DeleteConfirmDialog owner;

	DeleteOkListener(DeleteConfirmDialog owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (owner.listener != null) {
			owner.listener.onClick(v);
		}
	}
}
