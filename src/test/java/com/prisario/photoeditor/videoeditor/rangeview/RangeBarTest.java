/*
 * Checks RangeBar's clamping on a 200-pixel-wide bar by sending touches straight to onTouchEvent
 * and keeping the last start and end percent given to the listener.
 */
package com.prisario.photoeditor.videoeditor.rangeview;

import static org.junit.Assert.assertArrayEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeBarTest {

    @Test
    public void handlesCannotCrossAndStayOnePercentApart() {
        RangeBar bar = new RangeBar(RuntimeEnvironment.getApplication(), null);
        // Width 200 maps x to percent as x / 2: x 10 is 5%, x 100 is 50%.
        bar.layout(0, 0, 200, 20);
        int[] range = new int[2];
        bar.setRangeSeekListener((start, end) -> {
            range[0] = start;
            range[1] = end;
        });
        touch(bar, MotionEvent.ACTION_DOWN, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 260);
        // Dragging the start handle past the right edge, to x 260, clamps it to 99, one below the
        // end at 100.
        assertArrayEquals(new int[]{99, 100}, range);
        touch(bar, MotionEvent.ACTION_DOWN, 200);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        // Pulling from x 200 to 0 leaves the range at 99 and 100: the end cannot pass the start.
        assertArrayEquals(new int[]{99, 100}, range);
        touch(bar, MotionEvent.ACTION_DOWN, 100);
        // A bare press at x 100 moves the start handle to 50%.
        assertArrayEquals(new int[]{50, 100}, range);
    }

    private static void touch(RangeBar bar, int action, float x) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }
}
