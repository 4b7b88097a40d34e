/*
 * Called once the effect controller has taken the loaded bitmap; it hides the loading dialog that
 * onResume showed.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.render.ActionCallback;

final class ReadyHideCallback implements ActionCallback {
    final EditorBitmapListener outer;

    ReadyHideCallback(EditorBitmapListener editorBitmapListener) {
        this.outer = editorBitmapListener;
    }

    @Override
    public final void onComplete() {
        outer.activity.hideLoading();
    }
}
