/*
 * Base ViewPager adapter that wraps each page in a PageHolder and keeps a list of the live
 * holders. Subclasses supply creation, binding, the count and a change test. getItemPosition uses
 * these to decide which pages ViewPager must rebuild after notifyDataSetChanged.
 */
package com.prisario.gallery.adapter.pager;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * pager适配器基类
 */
public abstract class PreviewPagerAdapter extends PagerAdapter {

	private final List items = new LinkedList();

	public abstract void bindHolder(PageHolder pageHolder);

	public abstract PageHolder createHolder();

	@Override
	public final int getItemPosition(Object obj) {
		// Returns POSITION_NONE (-2), so ViewPager destroys and rebuilds the page, when the list
		// is empty, when the page lies past the end, or when its item changed; otherwise it
		// returns POSITION_UNCHANGED (-1). For example, with a count of 5, the holder at position
		// 5 gets -2.
		return (getCount() == 0 || ((PageHolder) obj).getPosition() >= getCount() || isItemChanged((PageHolder) obj))
				? -2 : -1;
	}

	public abstract boolean isItemChanged(PageHolder pageHolder);

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == ((PageHolder) obj).view;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		PageHolder holder = createHolder();
		// The position must be set before bindHolder, because subclasses read it to pick their
		// item.
		holder.setPosition(position);
		bindHolder(holder);
		container.addView(holder.view);
		// Tracked so that getItems reflects exactly the pages between instantiateItem and
		// destroyItem.
		items.add(holder);
		return holder;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object obj) {
		PageHolder holder = (PageHolder) obj;
		container.removeView(holder.view);
		items.remove(holder);
	}

	/**
	 * 获取已经加载的page
	 */
	public final List getItems() {
		// Returns the live list itself, not a copy.
		return items;
	}
}
