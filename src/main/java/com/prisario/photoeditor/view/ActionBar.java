package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.IdRes;

/**
 * The editor's top bar: back, undo, redo and save. Each button runs the action set for it.
 */
public class ActionBar extends LinearLayout {

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonAction(int id, final Runnable action) {
        findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    /**
     * Runs the back button's action, as a tap on it would.
     */
    public void doBackOperation() {
        findViewById(IdRes.backButton).performClick();
    }

    /**
     * Undo and save are enabled while there are edits to undo, redo while there are some to redo.
     */
    public void updateButtons(boolean canUndo, boolean canRedo) {
        findViewById(IdRes.undoButton).setEnabled(canUndo);
        findViewById(IdRes.redoButton).setEnabled(canRedo);
        findViewById(IdRes.saveAction).setEnabled(canUndo);
    }
}
