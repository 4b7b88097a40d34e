package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.EffectsBar;

/**
 * The back button: it ends the open action; with none open it leaves the editor through
 * PostEditRunnable.
 */
final class EditorHolder implements Runnable {
    final PhotoEditorActivity activity;
    final EffectsBar effectsBar;

    EditorHolder(PhotoEditorActivity editorActivity, EffectsBar bar) {
        this.activity = editorActivity;
        this.effectsBar = bar;
    }

    @Override
    public final void run() {
        if (!effectsBar.exit(null)) {
            new PostEditRunnable(this).run();
        }
    }
}
