package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.photoeditor.action.DoodleAction;
import com.prisario.photoeditor.photoeditor.action.EffectAction;

/**
 * Runs after the back key ended an action: what that action put on the photo is undone, so the
 * back key leaves an action without its edit.
 */
final class BackPressRunnable implements Runnable {
    final PhotoEditorActivity activity;

    BackPressRunnable(PhotoEditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void run() {
        if (DoodleAction.edited || EffectAction.edited) {
            DoodleAction.edited = false;
            EffectAction.edited = false;
            new ShowEditorRunnable(this).run();
        }
    }
}
