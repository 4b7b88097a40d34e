package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.photoeditor.processing.EffectController;

/**
 * Enables the action bar's undo, redo and save buttons as the edit stack changes.
 */
final class EffectControllerListener implements EffectController.Listener {
    final PhotoEditorActivity activity;

    EffectControllerListener(PhotoEditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void onStackChanged(boolean canUndo, boolean canRedo) {
        activity.actionBar.updateButtons(canUndo, canRedo);
    }
}
