/*
 * Shows the loading dialog, then runs undo or redo on the effect controller depending on the undo
 * flag held by EffectButtonRunnable. One ToggleEffectCallback is passed to either call and hides
 * the dialog once the operation completes.
 */
package com.prisario.photoeditor.ui;

final class ToggleEffectRunnable implements Runnable {
    final EffectButtonRunnable outer;

    ToggleEffectRunnable(EffectButtonRunnable buttonRunnable) {
        this.outer = buttonRunnable;
    }

    public final void run() {
        outer.activity.showLoading();
        ToggleEffectCallback toggleEffectCallback = new ToggleEffectCallback(this);
        if (outer.undo) {
            outer.activity.effectController
                    .undo(toggleEffectCallback);
        } else {
            outer.activity.effectController
                    .redo(toggleEffectCallback);
        }
    }
}
