/*
 * Checks the private page's pattern lock inside MainActivity (type 2) by sending synthetic touch
 * events across PatternLockView. First use asks for the pattern twice, followed by a question and
 * answer. Five wrong patterns disable input for 30 seconds, and a cancelled gesture counts as no
 * miss. stroke maps dot indices 0 to 8 onto grid points from the view's size, then lets 900 ms of
 * main-looper time pass so each result is shown before the next stroke.
 */
package com.prisario.gallery.album;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.view.lock.PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPageTest {

    @Test
    public void patternSetTwiceOpensThePrivatePageAndFiveMissesLockItFor30Seconds() throws Exception {
        DeviceMedia.install();
        AppSettings.getInstance().setType(2);
        // Clearing the flag makes the page open locked.
        Settings2.privacyUnlocked = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same pattern drawn twice, then a question and an answer, completes set-up; "0,1,2,5"
        // runs along the top row and then down to the middle-right dot.
        draw(main, 0, 1, 2, 5);
        draw(main, 0, 1, 2, 5);
        ((EditText) main.findViewById(R.id.applock_secrecy_edit1)).setText("Pet?");
        ((EditText) main.findViewById(R.id.applock_secrecy_edit2)).setText("Rex");
        main.findViewById(R.id.applock_secrecy_button).performClick();
        assertEquals("0,1,2,5", AppSettings.getInstance().getPassword());
        // After set-up the page shows its content list instead of the lock.
        assertNotNull(main.findViewById(R.id.recyclerview));

        // Next time the pattern unlocks; five misses lock the input until the 30 s count ends.
        Settings2.privacyUnlocked = false;
        // A fresh main screen built with the flag cleared shows the lock again, now asking for the
        // saved pattern.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            draw(main, 0, 3, 6, 7);
        }
        // Lets the page's messages after the fifth miss play out before the hint is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView hint = main.findViewById(R.id.safe_lock_text);
        assertTrue(hint.getText().toString().startsWith("Try again in"));
        // A touch-down during the lockout is not consumed by the lock view, so no pattern can be
        // started.
        assertFalse(main.findViewById(R.id.safe_lock_lockview).dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10)));
        // Another 30 s ends the count; the hint returns to lock_message_03, and the right pattern
        // then unlocks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(main.getString(R.string.lock_message_03), hint.getText().toString());
        draw(main, 0, 1, 2, 5);
        assertTrue(Settings2.privacyUnlocked);
        assertNotNull(main.findViewById(R.id.recyclerview));
    }

    @Test
    public void aCancelledGestureCountsNoMiss() throws Exception {
        DeviceMedia.install();
        AppSettings.getInstance().setType(2);
        // The password and question are stored up front, so the page asks to unlock rather than to
        // set a pattern.
        AppSettings.getInstance().setPassword("0,1,2,5");
        AppSettings.getInstance().setQuestion("Pet?");
        Settings2.privacyUnlocked = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            // Five cancelled strokes would trigger the lockout if any of them counted as a miss,
            // but the hint stays lock_message_03.
            stroke(main, MotionEvent.ACTION_CANCEL, 0, 3, 6, 7);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.lock_message_03), ((TextView) main.findViewById(R.id.safe_lock_text)).getText().toString());
        // After a cancel, a finger put down off the dots still selects none.
        draw(main, -1, 0, 1, 2, 5);
        assertFalse(Settings2.privacyUnlocked);
        draw(main, 0, 1, 2, 5);
        assertTrue(Settings2.privacyUnlocked);
    }

    private static void draw(MainActivity main, int... dots) {
        stroke(main, MotionEvent.ACTION_UP, dots);
    }

    /** A finger through the given dots of the 3x3 grid (-1: the corner), lifted or cancelled, then the 800 ms the page shows it. */
    private static void stroke(MainActivity main, int end, int... dots) {
        shadowOf(Looper.getMainLooper()).idle();
        PatternLockView view = main.findViewById(R.id.safe_lock_lockview);
        // The grid fills a centred square whose side is the view's smaller dimension, split into
        // 20 units, with dots at units 3, 10 and 17. For a 400 px side the spacing is 20, so dot 5
        // (column 2, row 1) sits 340 px across and 200 px down from the square's corner.
        float side = Math.min(view.getWidth(), view.getHeight()), spacing = side / 20;
        for (int i = 0; i < dots.length; i++) {
            // dots[i] % 3 gives the column and dots[i] / 3 the row; the half-difference term
            // centres the square in the view.
            float x = dots[i] < 0 ? 1 : (view.getWidth() - side) / 2 + (3 + dots[i] % 3 * 7) * spacing;
            float y = dots[i] < 0 ? 1 : (view.getHeight() - side) / 2 + (3 + dots[i] / 3 * 7) * spacing;
            // The first point goes down and every later point moves, so the whole pattern is one
            // gesture.
            view.dispatchTouchEvent(event(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y));
            if (i == dots.length - 1) {
                // Only the last point also gets the end action, UP or CANCEL, at the same spot
                // where the finger stopped.
                view.dispatchTouchEvent(event(end, x, y));
            }
        }
        // 900 ms is long enough to cover the 800 ms the page shows each result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    private static MotionEvent event(int action, float x, float y) {
        // Down time and event time are the same moment; meta state 0 means no modifier keys.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }
}
