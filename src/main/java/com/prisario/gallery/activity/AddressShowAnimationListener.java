/*
 * Animation listener that acts only at the end: it sets main_container's bottom padding to the
 * title_height dimension, and onAnimationStart does nothing.
 */
package com.prisario.gallery.activity;

import android.view.animation.Animation;

import com.lb.library.SimpleAnimationListener;

import photo.album.hd.gallery.quickpic.R;

final class AddressShowAnimationListener extends SimpleAnimationListener {
    final AddressAlbumActivity activity;

    AddressShowAnimationListener(AddressAlbumActivity addressalbumactivity) {
        activity = addressalbumactivity;
    }

    public final void onAnimationEnd(Animation animation) {
    	// getDimension returns pixels as a float, and the int cast drops the fraction, so 48.75
    	// becomes 48.
    	activity.findViewById(R.id.main_container).setPadding(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.title_height));
    }

    public final void onAnimationStart(Animation animation) {
    }
}
