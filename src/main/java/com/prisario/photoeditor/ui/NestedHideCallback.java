/*
 * Completion callback for the undo that ShowEditorRunnable starts. It reaches the editor through
 * BackPressRunnable and hides its loading dialog.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.render.ActionCallback;

final class NestedHideCallback implements ActionCallback {
    final ShowEditorRunnable parent;

    NestedHideCallback(ShowEditorRunnable showEditorRunnable) {
        this.parent = showEditorRunnable;
    }

    @Override
    public final void onComplete() {
        parent.parent.activity.hideLoading();
    }
}
