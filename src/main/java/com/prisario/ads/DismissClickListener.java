package com.prisario.ads;

import android.view.View;

/**
 * Click listener that dismisses its ConfirmDialog, whichever view it was attached to.
 */
final class DismissClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	DismissClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
