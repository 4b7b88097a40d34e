package com.prisario.gallery.activity;

import java.util.List;

/**
 * When run, hands the loaded list to the activity's static showImages.
 */
final class PreviewListRunnable implements Runnable {
    final PhotoPreviewIntentActivity activity;
    final List list;

    PreviewListRunnable(PhotoPreviewIntentActivity photopreviewintentactivity, List list1) {
        activity = photopreviewintentactivity;
        list = list1;
    }

    public final void run() {
        PhotoPreviewIntentActivity.showImages(activity, list);
    }
}
