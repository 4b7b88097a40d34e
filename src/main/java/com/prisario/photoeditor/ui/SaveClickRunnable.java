package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.EffectsBar;

/**
 * The save button: the open action ends first, then the photo is saved.
 */
final class SaveClickRunnable implements Runnable {
    final PhotoEditorActivity activity;
    final EffectsBar effectsBar;

    SaveClickRunnable(PhotoEditorActivity editorActivity, EffectsBar bar) {
        this.activity = editorActivity;
        this.effectsBar = bar;
    }

    @Override
    public final void run() {
        effectsBar.exit(new ShowProcessRunnable(this));
    }
}
