/*
 * Runnable run after the interstitial that calls initApplication on the handler's WelcomeActivity.
 */
package com.prisario.gallery.activity;

final class WelcomeStartRunnable implements Runnable {

    final WelcomeHandler handler;

    WelcomeStartRunnable(WelcomeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.initApplication();
    }

}
