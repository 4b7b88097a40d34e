/*
 * Animation listener for hiding MainActivity's bottom bar: the content container loses its bottom
 * padding as the animation starts, and the bar is set GONE once it ends.
 */
package com.prisario.gallery.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lb.library.SimpleAnimationListener;

final class MainTitleHideAnimListener extends SimpleAnimationListener {

    final MainActivity activity;

    MainTitleHideAnimListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.contentContainer.setPadding(0, 0, 0, 0);
    }
}
