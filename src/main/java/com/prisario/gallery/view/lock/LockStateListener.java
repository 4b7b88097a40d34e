package com.prisario.gallery.view.lock;

/**
 * What a LockView reports to its screen: an input was refused, the password matched, the retry
 * countdown ran out (the lock may be taken again).
 */
public interface LockStateListener {

    void onStateChanged();

    void onUnlocked();

    void onReset();
}
