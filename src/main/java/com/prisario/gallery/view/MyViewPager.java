/*
 * A ViewPager that adds nothing of its own; both constructors pass straight to the base class, so
 * layouts can inflate it.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager under a PagerSlidingTabStrip.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
