/*
 * Runtime permission helper for WelcomeActivity covering storage write and camera.
 * checkAndRequestPermissions starts the delayed launch at once when both are held, or else
 * requests them with code 1; handlePermissionResult routes the answer by request code.
 */
package com.prisario.gallery.activity;

import androidx.core.app.ActivityCompat;

import permission.helper.PermissionHelper;

final class PermissionUtil {

    private static final String[] permissionsCopy = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",};
    private static final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",};

    static void checkAndRequestPermissions(WelcomeActivity activity) {
        if (PermissionHelper.hasPermissions(activity, permissions)) {
            activity.startDelayed();
        } else {
            // Request code 1 must match the case in handlePermissionResult that calls startDelayed
            // when every permission is granted.
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }

    /**
     * Any request code other than 0 or 1 falls through the switch with no action.
     */
    static void handlePermissionResult(WelcomeActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionHelper.allGranted(grantResults)) {
                    WelcomeActivity.doNothing();
                } else {
                    activity.onPermissionsDenied();
                }
                break;
            case 1:
                if (PermissionHelper.allGranted(grantResults)) {
                    activity.startDelayed();
                } else {
                    activity.onPermissionsDenied();
                }
                break;
        }
    }

}
