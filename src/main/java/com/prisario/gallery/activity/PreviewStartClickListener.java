/*
 * Click handler that passes the clicked view straight to PhotoPreviewActivity.onStartClick, as
 * PreviewPlayClickListener also does.
 */
package com.prisario.gallery.activity;

import android.view.View;

final class PreviewStartClickListener implements android.view.View.OnClickListener {
    final PhotoPreviewActivity activity;

    PreviewStartClickListener(PhotoPreviewActivity photopreviewactivity) {
        activity = photopreviewactivity;
    }

    public final void onClick(View view) {
        activity.onStartClick(view);
    }
}
