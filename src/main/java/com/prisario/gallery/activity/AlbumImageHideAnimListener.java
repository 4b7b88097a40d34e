/*
 * Animation listener for hiding AlbumImageActivity's bottom menu: the main container's padding is
 * reset to zero as the animation starts, and once it ends the menu is set GONE so it no longer
 * takes space.
 */
package com.prisario.gallery.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lb.library.SimpleAnimationListener;

import photo.album.hd.gallery.quickpic.R;

final class AlbumImageHideAnimListener extends SimpleAnimationListener {

    final AlbumImageActivity activity;

    AlbumImageHideAnimListener(AlbumImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomMenu.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.findViewById(R.id.main_container).setPadding(0, 0, 0, 0);
    }
}
