package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * One tab per page of a view pager, titled by the pager's adapter, with a line under the current
 * one: the Material library's TabLayout.
 */
public class PagerSlidingTabStrip extends TabLayout {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }

    public void setTextColor(int selectedColor, int normalColor) {
        setTabTextColors(normalColor, selectedColor);
    }

    public void setIndicatorColor(int color) {
        setSelectedTabIndicatorColor(color);
    }
}
