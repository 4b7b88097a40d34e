package com.prisario.photoeditor.photoeditor.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.photoeditor.photoeditor.processing.EffectController;
import com.prisario.photoeditor.ui.EditResultCallback;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

/**
 * Hands the photo to the filter or the mosaic screen. The photo that screen returns is applied as
 * one edit; the editor ends the action once the screen is closed.
 */
public final class EffectAction implements EditResultCallback {
    /**
     * True from the screen's start until the action ends.
     */
    public static boolean active;
    /**
     * True once the screen's result was applied.
     */
    public static boolean edited;

    private final PhotoEditorActivity activity;
    private final EffectController controller;
    private final boolean mosaic;

    public EffectAction(PhotoEditorActivity activity, EffectController controller, boolean mosaic) {
        this.activity = activity;
        this.controller = controller;
        this.mosaic = mosaic;
    }

    public void begin() {
        active = true;
        edited = false;
        activity.setResultCallback(this);
        if (mosaic) {
            activity.openMosaicEditor();
        } else {
            activity.openFilterEditor();
        }
    }

    @Override
    public void onResult(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            controller.apply(bitmap);
            edited = true;
        }
    }

    public void end() {
        active = false;
        activity.setResultCallback(null);
    }
}
