/*
 * Runnable that asks the app's MyApplication instance to exit; the cast throws ClassCastException
 * if the application object is of another class.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.base.MyApplication;

final class MainApplyRunnable implements Runnable {

    final MainActivity activity;

    MainApplyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((MyApplication) activity.getApplication()).exitApp();
    }

}
