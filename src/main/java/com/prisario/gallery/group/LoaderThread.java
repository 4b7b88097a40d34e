/*
 * Runs the loader's queued address jobs one at a time until the queue empties or running is
 * cleared, then clears running and notifies the listener.
 */
package com.prisario.gallery.group;

final class LoaderThread extends Thread {

    final GeocodeLoader loader;

    LoaderThread(GeocodeLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        while (loader.running && !loader.pending.isEmpty()) {
            ((AddressTask) loader.pending.remove(0)).run();
        }
        loader.setRunning(false);
        loader.notifyFinished();
    }
}
