/*
 * Completion callback for an undo or redo started by ToggleEffectRunnable; it hides the loading
 * dialog shown before the operation.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.render.ActionCallback;

final class ToggleEffectCallback implements ActionCallback {
    final ToggleEffectRunnable outer;

    ToggleEffectCallback(ToggleEffectRunnable toggleEffectRunnable) {
        this.outer = toggleEffectRunnable;
    }

    @Override
    public final void onComplete() {
        outer.outer.activity.hideLoading();
    }
}
