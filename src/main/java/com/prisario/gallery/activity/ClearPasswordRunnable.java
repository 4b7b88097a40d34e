/*
 * Runnable that wipes the drawn lock pattern and puts the lock_message_01 prompt back, reaching
 * both views through fields of SetPasswordActivtiy.
 */
package com.prisario.gallery.activity;

import photo.album.hd.gallery.quickpic.R;

final class ClearPasswordRunnable implements Runnable {
    final SetPasswordActivtiy activity;

    ClearPasswordRunnable(SetPasswordActivtiy setpasswordactivtiy) {
        activity = setpasswordactivtiy;
    }

    public final void run() {
    	activity.lockPattern.clearPattern();
        activity.messageText.setText(R.string.lock_message_01);
    }
}
