/*
 * Run 800 ms after a wrong unlock pattern: clears it, then either restores the unlock hint or,
 * once errorCount reaches 5, disables input and starts the shared countdown.
 */
package com.prisario.gallery.album;

import photo.album.hd.gallery.quickpic.R;

import com.prisario.gallery.privacy.CountDownManager;

final class LockRetryRunnable implements Runnable {
    final LockScreenPage page;

    LockRetryRunnable(LockScreenPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.lockView.clearPattern();
        if (page.errorCount < 5) {
            page.hintText.setText(R.string.lock_message_03);
        } else {
            page.lockView.setInputEnabled(false);
            CountDownManager.getInstance().start();
        }
    }
}
