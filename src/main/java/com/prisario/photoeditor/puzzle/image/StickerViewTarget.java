package com.prisario.photoeditor.puzzle.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.image.ImageOptions;
import com.lb.library.image.ImageTarget;

/**
 * Load target that puts a loaded bitmap on a sticker view. The view's tag ties each result to the
 * request that produced it, so a later request on the same view wins.
 */
public final class StickerViewTarget implements ImageTarget {
    private StickerView stickerView;

    public StickerViewTarget(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public final void clear() {
        if (this.stickerView != null) {
            this.stickerView.setTag(null);
        }
    }

    @Override
    public final void showResult(Bitmap bitmap, ImageOptions imageOptions) {
        // The key is stored before showIfMatching runs so its equality check passes for this result.
        // After clear() nulls the key, or a newer request replaces it, an older result no longer
        // matches and is dropped.
        if (this.stickerView != null) {
            this.stickerView.setTag(imageOptions.toString());
            if (bitmap == null || bitmap.isRecycled()) {
                // On a failed load the placeholder is preferred and defaultRes is the fallback. 0
                // means none, and then the view is left as it was.
                if (imageOptions.showPlaceholder) {
                    int i = imageOptions.placeholderRes;
                    if (i == 0) {
                        i = imageOptions.defaultRes;
                    }
                    if (i != 0) {
                        this.stickerView.setDrawable(this.stickerView.getResources().getDrawable(i));
                    }
                }
            } else {
                showIfMatching(bitmap, imageOptions);
            }
        }
    }

    @Override
    public final Object getTag() {
        return this.stickerView != null ? this.stickerView.getTag() : null;
    }

    @Override
    public final void showIfMatching(Bitmap bitmap, ImageOptions imageOptions) {
        if (this.stickerView != null && imageOptions.toString().equals(this.stickerView.getTag())) {
            Drawable drawable = null;
            // With no bitmap and no defaultRes, the sticker's drawable is set to null.
            if (bitmap == null) {
                if (imageOptions.defaultRes != 0) {
                    drawable = this.stickerView.getResources().getDrawable(imageOptions.defaultRes);
                }
            } else {
                drawable = new ScaledBitmapDrawable(bitmap);
            }
            this.stickerView.setDrawable(drawable);
        }
    }
}
