package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapListener;

/**
 * Shows the loaded photo; the activity keeps it to recycle it when it is destroyed.
 */
final class DetailBitmapListener implements BitmapListener {
    final PhotoDetailActivity activity;

    DetailBitmapListener(PhotoDetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        activity.bitmap = bitmap;
        activity.imageView.setImageBitmap(bitmap);
    }
}
