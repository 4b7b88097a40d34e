/*
 * Serves a fixed list of ready-made views to a ViewPager, each paired by index with the title at
 * the same index in titles.
 */
package com.prisario.gallery.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages that are plain views, each with its tab title.
 */
public class TabPagerAdapter extends PagerAdapter {

    private final List<? extends View> pages;
    private final List<String> titles;

    public TabPagerAdapter(List<? extends View> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A page is added only when it has no parent, so a page already in the container is not
        // added a second time.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
