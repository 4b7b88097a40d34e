package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.EffectsBar;

/**
 * The undo or redo button: the open action ends first, then one step is undone or redone.
 */
final class EffectButtonRunnable implements Runnable {
    final PhotoEditorActivity activity;
    final EffectsBar effectsBar;
    final boolean undo;

    EffectButtonRunnable(PhotoEditorActivity editorActivity, EffectsBar bar, boolean undo) {
        this.activity = editorActivity;
        this.effectsBar = bar;
        this.undo = undo;
    }

    @Override
    public final void run() {
        effectsBar.exit(new ToggleEffectRunnable(this));
    }
}
