/*
 * Shows that the bus hands events posted from any thread to subscribers on the main looper's
 * thread, and that it does so only when that looper runs.
 */
package com.prisario.gallery.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadBusTest {

    /**
     * Holds the thread of each delivery, so both when and where the event arrived can be checked.
     */
    private final List<Thread> deliveredOn = new ArrayList<>();

    @Subscribe
    public void onReload(ReloadEvent event) {
        deliveredOn.add(Thread.currentThread());
    }

    @Test
    public void eventFromAWorkerThreadReachesSubscribersOnTheMainThread() throws Exception {
        MainThreadBus bus = MainThreadBus.getInstance();
        bus.register(this);
        try {
            Thread worker = new Thread(() -> bus.post(ReloadEvent.of(8)));
            worker.start();
            // join ensures post has returned before the assertions, so an empty list means
            // delivery was queued, not still in progress.
            worker.join();
            assertTrue(deliveredOn.isEmpty());
            // Running the queued main-looper work is what delivers the event.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, deliveredOn.size());
            assertSame(Looper.getMainLooper().getThread(), deliveredOn.get(0));
        } finally {
            // Unregistering in finally keeps this instance off the singleton bus even when an
            // assertion fails.
            bus.unregister(this);
        }
    }
}
