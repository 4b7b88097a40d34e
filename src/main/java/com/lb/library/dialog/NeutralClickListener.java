package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The neutral button: runs params.neutralListener, then closes the dialog when autoDismiss is
 * set or there is no listener.
 */
final class NeutralClickListener implements View.OnClickListener {

	private final AlertDialog2 dialog;
	private final AlertParams params;

	NeutralClickListener(AlertDialog2 dialog, AlertParams params) {
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public void onClick(View view) {
		if (params.neutralListener != null) {
			params.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
		}
		if (params.autoDismiss || params.neutralListener == null) {
			dialog.dismiss();
		}
	}
}
