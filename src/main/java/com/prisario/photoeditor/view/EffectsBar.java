/*
 * Routes taps on the four effect buttons to editing actions that share one EffectController.
 * setEffectController builds the crop, filter and mosaic actions from views of the hosting
 * PhotoEditorActivity and must run before any tap, while the doodle action is a view looked up
 * again on each use. The field open records the running action, and onClick always goes through
 * exit first, so starting one action ends the one before it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.photoeditor.action.CropAction;
import com.prisario.photoeditor.photoeditor.action.CropView;
import com.prisario.photoeditor.photoeditor.action.DoodleAction;
import com.prisario.photoeditor.photoeditor.action.EffectAction;
import com.prisario.photoeditor.photoeditor.processing.EffectController;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

/**
 * The editor's bottom bar: crop, doodle, filter and mosaic. One action is open at a time; exit
 * ends it, which applies what it did.
 */
public class EffectsBar extends LinearLayout implements View.OnClickListener {
    private static final int NONE = 0, CROP = 1, DOODLE = 2, FILTER = 3, MOSAIC = 4;

    private EffectController controller;
    private CropAction cropAction;
    private EffectAction filterAction;
    private EffectAction mosaicAction;
    /**
     * Holds one of the constants above; exit sets it back to NONE.
     */
    private int open = NONE;

    public EffectsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEffectController(EffectController controller) {
        this.controller = controller;
        // The context is cast, so this bar must live in a PhotoEditorActivity.
        PhotoEditorActivity activity = (PhotoEditorActivity) getContext();
        PhotoView photoView = activity.findViewById(IdRes.photoView);
        cropAction = new CropAction(controller, photoView, (CropView) activity.findViewById(IdRes.cropView));
        // Filter and mosaic are the same class, told apart only by the last argument.
        filterAction = new EffectAction(activity, controller, false);
        mosaicAction = new EffectAction(activity, controller, true);
        findViewById(IdRes.cropEffect).setOnClickListener(this);
        findViewById(IdRes.doodleEffect).setOnClickListener(this);
        findViewById(IdRes.filterEffect).setOnClickListener(this);
        findViewById(IdRes.mosaicEffect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing is edited before a photo is loaded.
        if (controller.getBitmap() == null) {
            return;
        }
        // A tap on the running action's own button ends it and then begins it again.
        exit(null);
        int id = v.getId();
        if (id == IdRes.cropEffect) {
            open = CROP;
            cropAction.begin();
        } else if (id == IdRes.doodleEffect) {
            open = DOODLE;
            doodle().begin((PhotoView) getRootView().findViewById(IdRes.photoView));
        } else if (id == IdRes.filterEffect) {
            open = FILTER;
            filterAction.begin();
        } else if (id == IdRes.mosaicEffect) {
            open = MOSAIC;
            mosaicAction.begin();
        }
    }

    private DoodleAction doodle() {
        return (DoodleAction) getRootView().findViewById(IdRes.doodleView);
    }

    /**
     * Ends the open action, then runs next when given. With no action open, the flags telling that
     * the last action edited the photo are cleared. Returns whether an action was open.
     */
    public boolean exit(Runnable next) {
        // open is cleared before end runs, so an exit called from inside end or next finds nothing
        // open and returns false.
        int closing = open;
        open = NONE;
        if (closing == CROP) {
            cropAction.end();
        } else if (closing == DOODLE) {
            doodle().end(controller);
        } else if (closing == FILTER) {
            filterAction.end();
        } else if (closing == MOSAIC) {
            mosaicAction.end();
        } else {
            DoodleAction.edited = false;
            EffectAction.edited = false;
        }
        if (next != null) {
            next.run();
        }
        return closing != NONE;
    }
}
