/*
 * Posted 800 ms after a too-short pattern by LockScreenPage.onPatternTooShort: clears the drawing
 * and puts back the hint that matches the page's current mode.
 */
package com.prisario.gallery.album;

import photo.album.hd.gallery.quickpic.R;

final class LockHintResetRunnable implements Runnable {
    final LockScreenPage page;

    LockHintResetRunnable(LockScreenPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.lockView.clearPattern();
        if (page.mode == 2) {
            page.hintText.setText(R.string.lock_message_03);
        } else if (page.mode == 0) {
            page.hintText.setText(R.string.lock_message_01);
        } else {
            page.hintText.setText(R.string.lock_message_02);
        }
    }
}
