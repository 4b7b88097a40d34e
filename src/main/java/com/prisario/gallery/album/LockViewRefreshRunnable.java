/*
 * Posted by updateLockViewSize so the pattern view recomputes its cell positions and redraws once
 * its new size is in place.
 */
package com.prisario.gallery.album;

final class LockViewRefreshRunnable implements Runnable {
    final LockScreenPage page;

    LockViewRefreshRunnable(LockScreenPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.lockView.computeCellPositions();
        page.lockView.invalidate();
    }
}
