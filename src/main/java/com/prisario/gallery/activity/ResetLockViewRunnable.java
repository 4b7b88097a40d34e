/*
 * Runnable that first recomputes the lock pattern view's cell positions and then clears any drawn
 * pattern.
 */
package com.prisario.gallery.activity;

final class ResetLockViewRunnable implements Runnable {
    final SetPasswordActivtiy activity;

    ResetLockViewRunnable(SetPasswordActivtiy setpasswordactivtiy) {
        activity = setpasswordactivtiy;
    }

    public final void run() {
        activity.lockPattern.computeCellPositions();
        activity.lockPattern.clearPattern();
    }
}
