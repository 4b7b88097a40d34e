/*
 * Handles the editor's bitmap load. A null bitmap hides the effects bar and the undo, redo and
 * save buttons, and clears backEnabled so back falls through to the default handler. A loaded
 * bitmap sets backEnabled again. In both cases the bitmap goes to the effect controller, and
 * ReadyHideCallback hides the loading dialog when the controller is done.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.model.BitmapListener;

final class EditorBitmapListener implements BitmapListener {
    final PhotoEditorActivity activity;

    EditorBitmapListener(PhotoEditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            activity.effectsBar.setVisibility(View.INVISIBLE);
            activity.actionBar.findViewById(IdRes.undoButton)
                    .setVisibility(View.INVISIBLE);
            activity.actionBar.findViewById(IdRes.redoButton)
                    .setVisibility(View.INVISIBLE);
            activity.actionBar.findViewById(IdRes.saveButton)
                    .setVisibility(View.INVISIBLE);
            activity.backEnabled = false;
        } else {
            activity.backEnabled = true;
        }
        activity.effectController.setBitmap(bitmap, new ReadyHideCallback(this));
    }
}
