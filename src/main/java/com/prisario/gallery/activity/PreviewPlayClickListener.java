/*
 * Click handler that forwards the clicked view to PhotoPreviewActivity.onStartClick, the same
 * method PreviewStartClickListener calls.
 */
package com.prisario.gallery.activity;

import android.view.View;

final class PreviewPlayClickListener implements android.view.View.OnClickListener {
    final PhotoPreviewActivity activity;

    PreviewPlayClickListener(PhotoPreviewActivity photopreviewactivity) {
        activity = photopreviewactivity;
    }

    public final void onClick(View view) {
        activity.onStartClick(view);
    }
}
