/*
 * Checks that PermissionHelper.allGranted accepts only a non-empty result where every entry is
 * PERMISSION_GRANTED.
 */
package permission.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import org.junit.Test;

public class PermissionHelperTest {

	@Test
	public void startUpGoesOnOnlyWhenEveryPermissionIsGranted() {
		int granted = PackageManager.PERMISSION_GRANTED;
		assertTrue(PermissionHelper.allGranted(new int[] { granted, granted }));
		assertFalse(PermissionHelper.allGranted(new int[] { granted, PackageManager.PERMISSION_DENIED }));
		// An empty result counts as not granted, not as vacuously all granted.
		assertFalse(PermissionHelper.allGranted(new int[0]));
	}
}
