/*
 * Runnable that carries a loaded list; run hands the list and the activity to the static
 * SelectActivity.onImagesLoaded.
 */
package com.prisario.gallery.activity;

import java.util.List;

final class SelectListRunnable implements Runnable {
    final SelectActivity activity;
    final List list;

    SelectListRunnable(SelectActivity selectactivity, List list1) {
        activity = selectactivity;
        list = list1;
    }

    public final void run() {
        SelectActivity.onImagesLoaded(activity, list);
    }
}
