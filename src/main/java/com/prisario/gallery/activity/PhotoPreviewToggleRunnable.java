/*
 * Runnable that shows PhotoPreviewActivity's info panel only while the action bar layout is
 * visible; if the bar is hidden or gone it does nothing.
 */
package com.prisario.gallery.activity;

import android.view.View;

final class PhotoPreviewToggleRunnable implements Runnable {

    final PhotoPreviewActivity activity;

    PhotoPreviewToggleRunnable(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.actionBarLayout.getVisibility() == View.VISIBLE) {
            activity.showInfoPanel();
        }
    }

}
