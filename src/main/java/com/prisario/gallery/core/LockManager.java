package com.prisario.gallery.core;

import com.prisario.gallery.privacy.CountDownListener;
import com.prisario.gallery.privacy.CountDownManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Counts wrong passwords at the lock screen. The fifth in a row starts the 30-second retry
 * countdown (CountDownManager's timer); its callbacks receive each second left and then 0.
 */
public final class LockManager implements CountDownListener {

    public interface Callback {
        void onRetryCountdown(long remainingTime);
    }

    public static final int MAX_ERRORS = 5;

    private static LockManager instance;
    private final Set<Callback> callbacks = Collections.newSetFromMap(new WeakHashMap<>());
    private int errorCount;

    public static LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Records a wrong password and returns how many tries are left; at 0 the countdown runs.
     */
    public int onPasswordError() {
        errorCount++;
        if (errorCount >= MAX_ERRORS) {
            CountDownManager.getInstance().setListener(this);
            CountDownManager.getInstance().start();
            return 0;
        }
        return MAX_ERRORS - errorCount;
    }

    /**
     * Back to no wrong tries and no countdown.
     */
    public void resetLock() {
        errorCount = 0;
        if (CountDownManager.getInstance().isRunning()) {
            CountDownManager.getInstance().stop();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onRetryCountdown(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        onTick(0);
    }
}
