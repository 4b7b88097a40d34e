/*
 * Runnable whose only action is to call startSlideShow on the PhotoPreviewActivity it holds.
 */
package com.prisario.gallery.activity;

final class PhotoPreviewInitRunnable implements Runnable {

    final PhotoPreviewActivity activity;

    PhotoPreviewInitRunnable(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startSlideShow();
    }

}
