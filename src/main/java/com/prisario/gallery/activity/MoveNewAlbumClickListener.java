/*
 * Click listener that forwards the clicked view to MoveActivity.handleNewAlbumClicked, leaving all
 * new album handling to the activity.
 */
package com.prisario.gallery.activity;

import android.view.View;

final class MoveNewAlbumClickListener implements View.OnClickListener {

    final MoveActivity activity;

    MoveNewAlbumClickListener(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleNewAlbumClicked(v);
    }

}
