/*
 * Runnable that reaches WelcomeActivity through the privacy callback and its handler, then calls
 * initApplication when run.
 */
package com.prisario.gallery.activity;

final class PrivacyAcceptedRunnable implements Runnable {

    final WelcomePrivacyCallback callback;

    PrivacyAcceptedRunnable(WelcomePrivacyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handler.activity.initApplication();
    }

}
