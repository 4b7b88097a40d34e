package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The negative button: runs params.negativeListener, then closes the dialog when autoDismiss is
 * set or there is no listener.
 */
final class NegativeClickListener implements View.OnClickListener {

	private final AlertDialog2 dialog;
	private final AlertParams params;

	NegativeClickListener(AlertDialog2 dialog, AlertParams params) {
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public void onClick(View view) {
		if (params.negativeListener != null) {
			params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
		if (params.autoDismiss || params.negativeListener == null) {
			dialog.dismiss();
		}
	}
}
