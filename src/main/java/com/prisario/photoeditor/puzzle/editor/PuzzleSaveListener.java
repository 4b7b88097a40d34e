/*
 * Connects the background bitmap save to PuzzleActivity's UI: the save button is disabled and
 * progress is shown while saving.
 */
package com.prisario.photoeditor.puzzle.editor;

import com.prisario.photoeditor.puzzle.share.PuzzleShareActivity;
import com.lb.library.ToastUtil;

final class PuzzleSaveListener implements SaveListener {
    final PuzzleActivity activity;

    PuzzleSaveListener(PuzzleActivity puzzleActivity) {
        this.activity = puzzleActivity;
    }

    @Override
    public final void onSaveStart() {
        this.activity.setConfirmEnabled(false);
        this.activity.getLoadingDialog().showProgress();
    }

    @Override
    public final void onSaveFinish(String str) {
        // The button and dialog are reset even when no path came back. A non-null path is toasted
        // and opened in the share screen, and any exception from those steps is only printed.
        this.activity.setConfirmEnabled(true);
        this.activity.getLoadingDialog().hideProgress();
        if (str != null) {
            try {
                ToastUtil.show(this.activity, str);
                PuzzleShareActivity.start(this.activity, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
