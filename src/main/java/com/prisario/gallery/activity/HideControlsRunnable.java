/*
 * Runnable that hides the preview's bars: toggleBars is called only while actionBarLayout is
 * visible (0 is View.VISIBLE), so bars that are already hidden stay hidden.
 */
package com.prisario.gallery.activity;

final class HideControlsRunnable implements Runnable {
    final PhotoPreviewIntentActivity activity;

    HideControlsRunnable(PhotoPreviewIntentActivity photopreviewintentactivity) {
        activity = photopreviewintentactivity;
    }

    public final void run() {
        if (activity.actionBarLayout.getVisibility() == 0)
            activity.toggleBars();
    }
}
