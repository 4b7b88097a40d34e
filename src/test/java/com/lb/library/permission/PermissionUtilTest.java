/*
 * Requests two permissions through PermissionUtil from a FragmentActivity, answers the request
 * through Robolectric's record of it, and checks that the answer is split into granted and denied
 * lists that reach the activity's callbacks with the original request code.
 */
package com.lb.library.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

	/**
	 * The callbacks append to one string, so both the content and the order of the two calls can
	 * be checked in a single assertion.
	 */
	public static class Screen extends FragmentActivity implements PermissionUtil.PermissionCallbacks {
		String answer = "";

		@Override
		public void onPermissionsGranted(int requestCode, List<String> perms) {
			answer += requestCode + " granted " + perms + ";";
		}

		@Override
		public void onPermissionsDenied(int requestCode, List<String> perms) {
			answer += requestCode + " denied " + perms;
		}
	}

	@Test
	public void answerReachesTheActivitysCallbacks() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		String[] perms = { Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS };
		PermissionUtil.requestPermissions(new PermissionRequest.Builder(screen, 2000, perms).build());
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		// The recorded request code and permissions are fed back as the activity's result, one
		// grant and one denial in the order asked.
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		// The granted callback comes first with CAMERA only, then the denied callback with
		// READ_CONTACTS only, both carrying request code 2000.
		assertEquals("2000 granted [android.permission.CAMERA];2000 denied [android.permission.READ_CONTACTS]", screen.answer);
	}
}
