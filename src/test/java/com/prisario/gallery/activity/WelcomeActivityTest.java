/*
 * Checks the launcher screen's timed hand-off using Robolectric's main looper, which advances only
 * when the test moves its clock by hand. Storage and camera permissions are granted up front. The
 * clock then shows that the consent dialog appears at the 2 second mark and not before, and that
 * accepting it starts MainActivity and finishes the welcome screen. The second test shows that
 * destroying the screen during the wait leads to no dialog and no started screen.
 */
package com.prisario.gallery.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.prisario.gallery.database.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launcherOpensTheMainScreenAfterTwoSecondsAndConsent() throws Exception {
        DeviceMedia.install();
        // Both permissions are granted before the screen starts, so these tests cover only the
        // path where they are already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // After 1900 ms no dialog exists yet; 100 ms more reaches 2000 ms and the dialog shows,
        // which places the delay at exactly two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void leavingDuringTheWaitOpensNothing() throws Exception {
        DeviceMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The screen is destroyed at 1000 ms, halfway through the wait.
        controller.pause().stop().destroy();
        // A further 2000 ms takes the clock to 3000 ms, past the 2000 ms mark, so a timer that
        // survived destruction would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
