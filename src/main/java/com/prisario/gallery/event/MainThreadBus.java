package com.prisario.gallery.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Singleton whose overridden post() makes sure an event reaches the superclass handling on the main
 * looper, whatever thread it was posted from.
 */
public class MainThreadBus extends Bus {

    private static volatile MainThreadBus instance;

    private Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadBus() {
    }

    public static MainThreadBus getInstance() {
        if (instance == null) {
            synchronized (MainThreadBus.class) {
                if (instance == null) {
                    instance = new MainThreadBus();
                }
            }
        }

        return instance;
    }

    // Events posted from other threads are delivered on the main thread.
    @Override
    public final void post(final Object event) {
        // Events from other threads are queued to the main looper; on the main thread they go
        // through at once, inside the caller's stack.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new PostEventTask(this, event));
        } else {
            super.post(event);
        }
    }
}
