/*
 * Decides what leaving the editor does: ask for confirmation while the save action is still
 * enabled, otherwise reopen the last saved photo's detail screen, or finish when nothing was
 * saved.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;

import com.prisario.photoeditor.IdRes;

final class PostEditRunnable implements Runnable {

    final EditorHolder editor;

    PostEditRunnable(EditorHolder from) {
        editor = from;
    }

    @Override
    public final void run() {
        if (editor.activity.actionBar.findViewById(IdRes.saveAction).isEnabled())
            editor.activity.showConfirmDialog();
        else if (editor.activity.resultUri != null) {
            Intent intent = new Intent(editor.activity, PhotoDetailActivity.class);
            intent.setData(editor.activity.resultUri);
            editor.activity.startActivityForResult(intent, 23);
        } else
            editor.activity.finish();
    }
}
