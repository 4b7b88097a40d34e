/*
 * Shows a dialog that sends the user to this app's system details screen, where permissions can be
 * changed. The Builder collects the activity, an optional AlertParams and a request code. show
 * fills the texts and the positive action. The result comes back through the activity's
 * onActivityResult under that code.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.AlertDialog2;
import com.lb.library.dialog.AlertParams;

import photo.album.hd.gallery.quickpic.R;

/**
 * Tells the user a permission was refused and offers the app's system settings page, opened for
 * a result under the request code.
 */
public final class SettingsDialog {

	private final Activity activity;
	private final AlertParams params;
	private final int requestCode;

	private SettingsDialog(Builder builder) {
		activity = builder.activity;
		// Without params from the builder, a fresh AlertParams is used. Given params are shared
		// with the caller, and show overwrites their fields.
		params = builder.dialogParams != null ? builder.dialogParams : new AlertParams();
		requestCode = builder.requestCode;
	}

	public void show() {
		params.title = activity.getString(R.string.lb_permission_title);
		params.message = activity.getString(R.string.lb_permission_settings_message);
		params.positiveText = activity.getString(R.string.lb_permission_settings);
		params.negativeText = activity.getString(android.R.string.cancel);
		// Only the positive button gets a listener here. The negative button keeps whatever
		// listener the params already held.
		params.positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The "package" URI names this app, so the settings screen opens on its own
				// details page.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", activity.getPackageName(), null));
				activity.startActivityForResult(intent, requestCode);
			}
		};
		AlertDialog2.showOrCreate(activity, params);
	}

	public static final class Builder {

		private final Activity activity;
		private AlertParams dialogParams;
		/**
		 * This is 0 unless setRequestCode is called, and that code then reaches onActivityResult.
		 */
		private int requestCode;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setDialogParams(AlertParams dialogParams) {
			this.dialogParams = dialogParams;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public SettingsDialog build() {
			return new SettingsDialog(this);
		}
	}
}
