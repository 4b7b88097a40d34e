/*
 * Debounces media content changes: each change from outside restarts a 10-second timer on a
 * main-looper handler, and when the timer fires the handler triggers one rescan.
 */
package com.prisario.gallery.database;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

public final class MediaChangeObserver extends ContentObserver {
    private Handler handler;

    public MediaChangeObserver() {
        super(null);
        handler = new ObserverHandler(this, Looper.getMainLooper());
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (!selfChange) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10000L);
        }
    }
}
