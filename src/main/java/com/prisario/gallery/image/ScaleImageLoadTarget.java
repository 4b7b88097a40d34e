package com.prisario.gallery.image;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.subscaleview.ImageSource;
import com.prisario.gallery.view.subscaleview.ScaleImageView;

/**
 * Hands the decoded image to a ScaleImageView unturned: the load's transformation has turned it by
 * the entity's orientation already.
 */
final class ScaleImageLoadTarget extends SimpleTarget {

    final ScaleImageView view;
    final ImageEntity entity;

    ScaleImageLoadTarget(ScaleImageView view, ImageEntity entity) {
        super();
        this.view = view;
        this.entity = entity;
    }

    @Override
    public final void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        // Assumes the request yields a Bitmap; any other resource throws ClassCastException here.
        Bitmap bitmap = (Bitmap) obj;
        view.setImage(ImageSource.fromBitmap(bitmap), 0);
    }
}
