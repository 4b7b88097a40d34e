/*
 * Animation listener for showing MainActivity's bottom area: nothing is done at start, and at the
 * end the content container gets bottom padding of the title_height dimension, truncated from
 * float pixels to int.
 */
package com.prisario.gallery.activity;

import android.view.animation.Animation;

import com.lb.library.SimpleAnimationListener;

import photo.album.hd.gallery.quickpic.R;

final class MainTitleShowAnimListener extends SimpleAnimationListener {

    final MainActivity activity;

    MainTitleShowAnimListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.contentContainer.setPadding(0, 0, 0, (int) (activity.getResources().getDimension(R.dimen.title_height)));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
