/*
 * Forwards a tap on the crop screen's back button to the activity's onBackPressed, so both paths
 * behave the same.
 */
package com.prisario.photoeditor.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PhotoCropActivity activity;

    BackClickListener(PhotoCropActivity cropActivity) {
        this.activity = cropActivity;
    }

    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
