/*
 * Carries one permission request from the caller to PermissionUtil, built once through Builder and
 * never changed afterwards. Only the activity, request code and permissions are required; the
 * dialog look is optional.
 */
package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.AlertParams;

/**
 * What PermissionUtil.requestPermissions asks for, from which activity, under which request code,
 * and how the rationale dialog looks.
 */
public final class PermissionRequest {

	/**
	 * Package-private so that PermissionUtil and its dialog listeners can read the fields
	 * directly.
	 */
	final Activity activity;
	final int requestCode;
	final String[] permissions;
	final AlertParams dialogParams;

	private PermissionRequest(Builder builder) {
		activity = builder.activity;
		requestCode = builder.requestCode;
		permissions = builder.permissions;
		dialogParams = builder.dialogParams;
	}

	public static final class Builder {

		private final Activity activity;
		private final int requestCode;
		private final String[] permissions;
		/**
		 * Stays null unless setDialogParams is called, and then PermissionUtil creates a default
		 * AlertParams.
		 */
		private AlertParams dialogParams;

		public Builder(Activity activity, int requestCode, String... permissions) {
			this.activity = activity;
			this.requestCode = requestCode;
			// The varargs array is kept as passed, with no copy, so later writes to it by the
			// caller would show through.
			this.permissions = permissions;
		}

		public Builder setDialogParams(AlertParams dialogParams) {
			this.dialogParams = dialogParams;
			return this;
		}

		public PermissionRequest build() {
			return new PermissionRequest(this);
		}
	}
}
