package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The positive button: runs params.positiveListener, then closes the dialog when autoDismiss is
 * set or there is no listener.
 */
final class PositiveClickListener implements View.OnClickListener {

	private final AlertDialog2 dialog;
	private final AlertParams params;

	PositiveClickListener(AlertDialog2 dialog, AlertParams params) {
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public void onClick(View view) {
		if (params.positiveListener != null) {
			params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		if (params.autoDismiss || params.positiveListener == null) {
			dialog.dismiss();
		}
	}
}
