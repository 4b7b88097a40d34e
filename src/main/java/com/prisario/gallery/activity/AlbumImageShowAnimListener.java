/*
 * Animation listener for showing AlbumImageActivity's bottom area: nothing happens at start, and
 * at the end the main container gets bottom padding equal to the title_height dimension.
 */
package com.prisario.gallery.activity;

import android.view.animation.Animation;

import com.lb.library.SimpleAnimationListener;

import photo.album.hd.gallery.quickpic.R;

final class AlbumImageShowAnimListener extends SimpleAnimationListener {

    final AlbumImageActivity activity;

    AlbumImageShowAnimListener(AlbumImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // getDimension gives pixels as a float; the cast truncates, so for example 48.75 becomes
        // 48.
        activity.findViewById(R.id.main_container).setPadding(0, 0, 0, (int) (activity.getResources().getDimension(R.dimen.title_height)));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
