/*
 * Posted by GeocodeLoader.notifyFinished to the loader's handler. It calls the listener's
 * onFinished, then empties the loader's results list.
 */
package com.prisario.gallery.group;

import java.util.ArrayList;

final class FinishRunnable implements Runnable {

    final GeocodeLoader loader;

    FinishRunnable(GeocodeLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        MediaListener listener = loader.listener;
        new ArrayList(loader.results);
        listener.onFinished();
        loader.results.clear();
    }
}
