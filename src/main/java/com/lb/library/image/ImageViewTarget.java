/*
 * Adapts an ImageView to ImageTarget, using the view's tag to record which request it currently
 * shows. showResult writes the options string into the tag and shows the bitmap or a placeholder.
 * showIfMatching applies a late result only while the tag still equals that string. clear empties
 * the tag so pending results are ignored.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewTarget implements ImageTarget {

    private ImageView imageView;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    public final ImageView getImageView() {
        return imageView;
    }

    @Override
    public final Object getTag() {
        return imageView != null ? imageView.getTag() : null;
    }

    @Override
    public final void clear() {
        if (imageView != null) {
            imageView.setTag("");
        }
    }

    @Override
    public final void showResult(Bitmap bitmap, ImageOptions params) {
        if (imageView == null) {
            return;
        }

        // The tag is set before anything is drawn, so a decode that finishes later still matches
        // this request.
        imageView.setTag(params.toString());
        if (bitmap == null || bitmap.isRecycled()) {
            if (params.showPlaceholder) {
                // placeholderRes is used when set, otherwise defaultRes; if both are 0, nothing is
                // shown.
                int resId = params.placeholderRes == 0 ? params.defaultRes : params.placeholderRes;
                if (resId != 0) {
                    imageView.setImageResource(resId);
                    if (params.colorFilter != null) {
                        imageView.getDrawable().setColorFilter(params.colorFilter);
                    }
                }
            }
        } else {
            showIfMatching(bitmap, params);
        }
    }

    @Override
    public final void showIfMatching(Bitmap bitmap, ImageOptions params) {
        if (imageView == null) {
            return;
        }

        // A view reused for another request now carries a different tag, so this stale result is
        // dropped.
        if (params.toString().equals(imageView.getTag())) {
            if (bitmap == null) {
                // A failed load shows only defaultRes, never placeholderRes.
                if (params.defaultRes != 0) {
                    imageView.setImageResource(params.defaultRes);
                }
                if (params.colorFilter != null && imageView.getDrawable() != null) {
                    imageView.getDrawable().setColorFilter(params.colorFilter);
                }
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
