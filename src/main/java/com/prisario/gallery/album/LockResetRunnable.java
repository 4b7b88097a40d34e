/*
 * Run 800 ms after a confirmation pattern that did not match the first one; it clears the drawing
 * and restarts entry with the first-step hint.
 */
package com.prisario.gallery.album;

import photo.album.hd.gallery.quickpic.R;

final class LockResetRunnable implements Runnable {
    final LockScreenPage page;

    LockResetRunnable(LockScreenPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.lockView.clearPattern();
        page.hintText.setText(R.string.lock_message_01);
    }
}
