/*
 * Steps the three-dot loading animation: iconIndex cycles 1, 2, 3 and back to 1, and the runnable
 * reposts itself every 200 ms until its callbacks are removed.
 */
package com.prisario.photoeditor.videoeditor;

final class IconAnimationRunnable implements Runnable {

    final VideoCutActivity activity;

    IconAnimationRunnable(VideoCutActivity from) {
        activity = from;
    }

    @Override
    public final void run() {
        activity.iconIndex++;
        if (activity.iconIndex > 3) {
            activity.iconIndex = 1;
        }
        activity.setIconState(activity.iconIndex);
        activity.iconHandler.postDelayed(activity.iconRunnable, 200);
    }
}
