/*
 * Shows AlertDialog2 dialogs built from AlertParams in a Robolectric activity, then finds their
 * texts by walking the dialog window's view tree. The tests check the order and case of the shown
 * texts, the value the positive listener receives, and when a button press closes the dialog.
 */
package com.lb.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialog2Test {

	@Test
	public void showsItsTextsAndPositiveButtonReachesItsListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An array so the anonymous listener can write to it; it stays 0 if the listener never
		// runs.
		final int[] clicked = { 0 };
		AlertParams params = new AlertParams();
		params.title = "Rename";
		params.message = "New name?";
		params.positiveText = "ok";
		params.negativeText = "cancel";
		params.positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicked[0] = which;
			}
		};
		AlertDialog2.showOrCreate(activity, params);

		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> texts = new ArrayList<>();
		TextView positive = null;
		for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
			texts.add(view.getText().toString());
			// The buttons show their labels in upper case, so "ok" is looked for as "OK".
			if ("OK".equals(view.getText().toString())) {
				positive = view;
			}
		}
		// The order follows the depth-first walk of the view tree: title, message, positive
		// button, negative button.
		assertEquals("[Rename, New name?, OK, CANCEL]", texts.toString());
		positive.performClick();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
		// With default params the dialog closes after the listener has run.
		assertFalse(dialog.isShowing());
	}

	/**
	 * With autoDismiss off, a button that has a listener leaves the dialog open, while the
	 * negative button, which has no listener, still closes it.
	 */
	@Test
	public void withoutAutoDismissOnlyAButtonWithoutListenerCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertParams params = new AlertParams();
		params.autoDismiss = false;
		params.positiveText = "ok";
		params.negativeText = "cancel";
		params.positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		AlertDialog2.showOrCreate(activity, params);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no title or message set, the only TextViews found are the two buttons, positive
		// first, which the clicks below rely on.
		List<TextView> buttons = textViews(dialog.getWindow().getDecorView(), new ArrayList<TextView>());
		buttons.get(0).performClick();
		assertTrue(dialog.isShowing());
		buttons.get(1).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Collects TextViews in pre-order, descending only into ViewGroups, and returns the same list
	 * it was given so calls can be chained.
	 */
	private static List<TextView> textViews(View view, List<TextView> found) {
		if (view instanceof TextView) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				textViews(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
