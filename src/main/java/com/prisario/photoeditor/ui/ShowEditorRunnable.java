/*
 * Second step of a delayed back press. It shows the loading dialog and undoes the last edit, and
 * NestedHideCallback hides the dialog when the undo completes.
 */
package com.prisario.photoeditor.ui;

final class ShowEditorRunnable implements Runnable {
    final BackPressRunnable parent;

    ShowEditorRunnable(BackPressRunnable backPressRunnable) {
        this.parent = backPressRunnable;
    }

    public final void run() {
        parent.activity.showLoading();
        NestedHideCallback callback = new NestedHideCallback(this);
        parent.activity.effectController.undo(callback);
    }
}
