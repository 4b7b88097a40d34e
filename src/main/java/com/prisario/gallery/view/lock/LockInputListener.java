package com.prisario.gallery.view.lock;

/**
 * What a PatternLockView reports: a drawing starts, a pattern of enough dots ("0,1,2,5"), or one
 * that is too short.
 */
public interface LockInputListener {

    default void onPatternStart() {
    }

    void onPatternDetected(String pattern);

    void onPatternTooShort(int size);
}
