/*
 * Checks that PrivacyPolicyHelper keeps asking until its dialog is accepted: a decline leaves
 * shouldShow true, an accept makes it false, and each answer reaches its callback once, in order.
 */
package com.prisario.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyHelperTest {
    /**
     * Records callback calls in order, so the final check shows which answer fired each time.
     */
    private final StringBuilder answers = new StringBuilder();

    /**
     * Shows the dialog, clicks the given button, then idles the main looper so callbacks posted by
     * the click run before the caller checks.
     */
    private void answer(Activity activity, int button) {
        PrivacyPolicyHelper.show(activity, new PrivacyCallback() {
            @Override
            public void onAccepted() {
                answers.append("accepted ");
            }

            @Override
            public void onDeclined() {
                answers.append("declined ");
            }
        });
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void askedUntilAccepted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PrivacyPolicyHelper.shouldShow(activity));
        answer(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(PrivacyPolicyHelper.shouldShow(activity));
        answer(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(PrivacyPolicyHelper.shouldShow(activity));
        // One decline then one accept, each reported once.
        assertEquals("declined accepted ", answers.toString());
    }
}
