/*
 * Links the crop frame to the edit stack. begin lays the frame over the photo's shown bounds. end
 * hides it and, unless the frame still covers the whole photo, cuts the controller's current
 * bitmap with CropProcessor and applies the cut as one new edit. The static active flag is set in
 * begin and cleared in end.
 */
package com.prisario.photoeditor.photoeditor.action;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import com.prisario.photoeditor.photoeditor.processing.CropProcessor;
import com.prisario.photoeditor.photoeditor.processing.EffectController;
import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.render.CropBitmapHolder;

/**
 * Crop in the editor: the crop frame shows over the photo, and the crop is applied as one edit
 * when the action ends.
 */
public final class CropAction {
    /**
     * True while the crop frame shows.
     */
    public static boolean active;

    private final EffectController controller;
    private final PhotoView photoView;
    private final CropView cropView;

    public CropAction(EffectController controller, PhotoView photoView, CropView cropView) {
        this.controller = controller;
        this.photoView = photoView;
        this.cropView = cropView;
    }

    public void begin() {
        active = true;
        // Setting the bounds also resets the frame to the whole photo, so each crop starts
        // uncropped.
        cropView.setPhotoBounds(photoView.getPhotoBounds());
        cropView.setVisibility(View.VISIBLE);
    }

    public void end() {
        active = false;
        cropView.setVisibility(View.GONE);
        RectF bounds = cropView.getCropBounds();
        Bitmap bitmap = controller.getBitmap();
        // A frame left at 0,0,1,1 means no crop, so no edit is pushed.
        if (bitmap == null || bounds.equals(new RectF(0f, 0f, 1f, 1f))) {
            return;
        }
        CropProcessor processor = new CropProcessor();
        processor.setCropBounds(bounds);
        CropBitmapHolder result = CropBitmapHolder.create(bitmap.getWidth(), bitmap.getHeight());
        processor.process(CropBitmapHolder.fromBitmap(bitmap), result);
        controller.apply(result.getBitmap());
    }
}
