/*
 * Runs on its own thread: passes each non-null activity in the application's list to
 * AndroidUtil.end, then stops the process with System.exit(0), since the constructor always sets
 * exitOnFinish.
 */
package com.prisario.gallery.base;

import android.app.Activity;

import com.lb.library.AndroidUtil;

final class ExitThread extends Thread {

    final boolean exitOnFinish;
    final MyApplication application;

    ExitThread(MyApplication application) {
        this.application = application;
        this.exitOnFinish = true;
    }

    @Override
    public final void run() {
        for (Object object : application.activities) {
            if (object != null)
                AndroidUtil.end((Activity) object);
        }
        if (exitOnFinish) {
            System.exit(0);
        }
    }
}
