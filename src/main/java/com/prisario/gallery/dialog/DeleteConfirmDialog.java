/*
 * Builds and shows a delete confirmation dialog from a custom layout, putting the item count into
 * the message and tinting both buttons with the ColorManager color. OK and cancel clicks go to
 * DeleteOkListener and DeleteCancelListener, which hold this object and the created dialog. Only
 * OK reaches the caller's listener. Each show() call builds a new dialog.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.group.ColorManager;

import photo.album.hd.gallery.quickpic.R;

public final class DeleteConfirmDialog {
	/**
	 * Read by DeleteOkListener after it dismisses the dialog; may be null, in which case OK only
	 * closes the dialog.
	 */
	View.OnClickListener listener;
	private int count;
	private Context context;

	public DeleteConfirmDialog(Context context, int count,
			View.OnClickListener listener) {
		this.listener = listener;
		this.count = count;
		this.context = context;
	}

	public final void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_delete, null);
		builder.setView(dialogView);
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		((TextView) dialogView.findViewById(R.id.dialog_message))
				.setText(context.getString(R.string.confirm_delete, count));

		TextView ok = dialogView.findViewById(R.id.dialog_button_ok);
		TextView cancel = (TextView) dialogView
				.findViewById(R.id.dialog_button_cancel);
		ok.setTextColor(ColorManager.getInstance().getColor());
		cancel.setTextColor(ColorManager.getInstance().getColor());
		ok.setOnClickListener(new DeleteOkListener(this, dialog));
		cancel.setOnClickListener(new DeleteCancelListener(this, dialog));
		// Any exception thrown while showing is caught here, so show() returns normally either
		// way.
		try {
			dialog.show();
		} catch (Exception e) {

		}
	}
}
