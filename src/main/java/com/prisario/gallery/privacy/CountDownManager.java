/*
 * A single shared instance, made on the first getInstance call, owns the timer and the listener
 * that CountDownHelper reads on each callback. createTimer must run first, since start and stop do
 * nothing while no timer exists. running follows only start and stop, so it stays true after the
 * countdown ends on its own.
 */
package com.prisario.gallery.privacy;

public final class CountDownManager {

    private static CountDownManager instance;
    private CountDownHelper timer;
    private boolean running = false;
    CountDownListener listener;

    public static CountDownManager getInstance() {
        if (instance == null) {
            instance = new CountDownManager();
        }
        return instance;
    }

    public final void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public final void createTimer() {
        timer = new CountDownHelper(this);
    }

    public final boolean isRunning() {
        return running;
    }

    public final void start() {
        if (timer != null) {
            running = true;
            timer.start();
        }
    }

    public final void stop() {
        if (timer != null) {
            running = false;
            timer.cancel();
        }
    }
}
