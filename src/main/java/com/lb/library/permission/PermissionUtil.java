/*
 * Decides whether to ask the platform for permissions directly or after a rationale dialog, and
 * routes the answer back to the activity. requestPermissions leads to ask, which goes either
 * through a PermissionFragment or through ActivityCompat. That fragment later calls dispatch,
 * which splits the results into granted and denied lists for PermissionCallbacks.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lb.library.dialog.AlertDialog2;
import com.lb.library.dialog.AlertParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Checks and requests runtime permissions. When the platform asks for it, a rationale dialog
 * comes first. The answer reaches the activity's onPermissionsGranted / onPermissionsDenied when
 * it implements PermissionCallbacks and is a FragmentActivity; any other activity gets the
 * platform's onRequestPermissionsResult.
 */
public final class PermissionUtil {

	public interface PermissionCallbacks {

		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	private PermissionUtil() {
	}

	/**
	 * Passing no permissions returns true, because the loop has nothing to reject.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void requestPermissions(final PermissionRequest request) {
		final Activity activity = request.activity;
		boolean rationale = false;
		for (String permission : request.permissions) {
			// A rationale is shown if any single permission needs one, so one such permission puts
			// the dialog in front of the whole request.
			rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
		}
		if (!rationale) {
			ask(request);
			return;
		}
		// The caller's AlertParams object is written into, so its title, message, button texts and
		// listeners are replaced by the ones below.
		AlertParams params = request.dialogParams != null ? request.dialogParams : new AlertParams();
		params.title = activity.getString(R.string.lb_permission_title);
		params.message = activity.getString(R.string.lb_permission_rationale);
		params.positiveText = activity.getString(android.R.string.ok);
		params.negativeText = activity.getString(android.R.string.cancel);
		params.positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ask(request);
			}
		};
		params.negativeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A cancel reports every requested permission as denied without asking the
				// platform. Unlike the fragment route, this needs only PermissionCallbacks, not a
				// FragmentActivity.
				if (activity instanceof PermissionCallbacks) {
					((PermissionCallbacks) activity).onPermissionsDenied(request.requestCode,
							new ArrayList<>(Arrays.asList(request.permissions)));
				}
			}
		};
		AlertDialog2.showOrCreate(activity, params);
	}

	private static void ask(PermissionRequest request) {
		// Only a FragmentActivity can host PermissionFragment. Other activities receive the answer
		// in their own onRequestPermissionsResult, and dispatch is not called for them.
		if (request.activity instanceof FragmentActivity) {
			PermissionFragment.request((FragmentActivity) request.activity, request.requestCode, request.permissions);
		} else {
			ActivityCompat.requestPermissions(request.activity, request.permissions, request.requestCode);
		}
	}

	/**
	 * Splits the platform's answer and hands each non-empty half to the callbacks: granted first.
	 */
	static void dispatch(Object receiver, int requestCode, String[] permissions, int[] grantResults) {
		// Receivers without PermissionCallbacks get nothing, and the results are dropped.
		if (!(receiver instanceof PermissionCallbacks)) {
			return;
		}
		List<String> granted = new ArrayList<>();
		List<String> denied = new ArrayList<>();
		// The loop expects grantResults to be at least as long as permissions. For example,
		// {CAMERA, STORAGE} with {GRANTED, DENIED} gives granted [CAMERA] and denied [STORAGE].
		for (int i = 0; i < permissions.length; i++) {
			(grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
		}
		PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
		if (!granted.isEmpty()) {
			callbacks.onPermissionsGranted(requestCode, granted);
		}
		if (!denied.isEmpty()) {
			callbacks.onPermissionsDenied(requestCode, denied);
		}
	}
}
