/*
 * Checks that ProgressDialogHelper keeps a single progress dialog per activity and that dismiss
 * closes it.
 */
package com.lb.library.progress;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogHelperTest {

	@Test
	public void showsOnePerActivityUntilDismissed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressConfig config = new ProgressConfig();
		config.showMessage = true;
		ProgressDialogHelper.show(activity, config);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ProgressDialogHelper.show(activity, config);
		// The latest dialog is still the first one, so the second show reused the open dialog
		// instead of creating another.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		ProgressDialogHelper.dismiss(activity);
		assertFalse(dialog.isShowing());
	}
}
