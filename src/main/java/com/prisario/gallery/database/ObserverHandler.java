/*
 * Runs on the main looper and, for any message it receives, starts a MediaScanner rescan;
 * MediaChangeObserver sends it the debounced message.
 */
package com.prisario.gallery.database;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ObserverHandler extends Handler {
    final MediaChangeObserver observer;

    ObserverHandler(MediaChangeObserver observer, Looper mainLooper) {
        super(mainLooper);
        this.observer = observer;
    }

    @Override
    public final void handleMessage(Message msg) {
        MediaScanner.getInstance().rescanMedia();
    }
}
