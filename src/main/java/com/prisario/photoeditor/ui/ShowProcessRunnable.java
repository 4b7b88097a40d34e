/*
 * Starts a save by showing the loading dialog and asking the effect controller for the current
 * bitmap. ProcessBitmapCallback then writes that bitmap to storage.
 */
package com.prisario.photoeditor.ui;

final class ShowProcessRunnable implements Runnable {
    final SaveClickRunnable outer;

    ShowProcessRunnable(SaveClickRunnable saveClickRunnable) {
        this.outer = saveClickRunnable;
    }

    public final void run() {
        outer.activity.showLoading();
        outer.activity.effectController
                .requestBitmap(new ProcessBitmapCallback(this));
    }
}
