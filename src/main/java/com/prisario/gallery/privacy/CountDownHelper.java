/*
 * A 30-second countdown ticking each second that forwards every tick and the finish to whatever
 * listener its CountDownManager holds at that moment, dropping them when none is set.
 */
package com.prisario.gallery.privacy;

import android.os.CountDownTimer;

final class CountDownHelper extends CountDownTimer {

    final CountDownManager owner;

    public CountDownHelper(CountDownManager manager) {
        super(30000L, 1000L);
        owner = manager;
    }

    @Override
    public final void onFinish() {
        if (owner.listener != null) {
            owner.listener.onFinish();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (owner.listener != null) {
            owner.listener.onTick(millisUntilFinished);
        }
    }
}
