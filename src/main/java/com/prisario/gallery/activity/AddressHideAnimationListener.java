/*
 * Animation listener for hiding AddressAlbumActivity's bottom menu: the main container's padding
 * drops to zero when the animation starts, and the menu is removed from layout when it ends.
 */
package com.prisario.gallery.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lb.library.SimpleAnimationListener;

import photo.album.hd.gallery.quickpic.R;

final class AddressHideAnimationListener extends SimpleAnimationListener {

    final AddressAlbumActivity activity;

    AddressHideAnimationListener(AddressAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the menu stops taking up space once the animation is
        // over.
        activity.bottomMenu.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.findViewById(R.id.main_container).setPadding(0, 0, 0, 0);
    }

}
