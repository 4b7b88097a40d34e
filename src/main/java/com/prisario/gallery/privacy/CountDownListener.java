/*
 * Callbacks that CountDownManager passes on from its 30-second timer.
 */
package com.prisario.gallery.privacy;

public interface CountDownListener {
    void onTick(long millisUntilFinished);
    void onFinish();
}
