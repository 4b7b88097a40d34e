/*
 * Dismissing comes first, so the dialog is already closed when the runnable starts its work.
 */
package com.prisario.ads;

import android.view.View;

/** Closes the dialog, then runs the runnable. */
final class RunnableClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	final Runnable runnable;
	RunnableClickListener(ConfirmDialog dialog, Runnable runnable) {
		this.dialog = dialog;
		this.runnable = runnable;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		runnable.run();
	}
}
