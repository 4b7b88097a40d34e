package com.prisario.photoeditor.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

/**
 * A PagerAdapter over view holders: pages that leave the pager are kept and rebound for the next
 * position.
 */
public abstract class ViewHolderPagerAdapter extends PagerAdapter
{
	private final LinkedList recycled = new LinkedList();

	public abstract PagerViewHolder createHolder();

	public abstract void bindHolder(PagerViewHolder viewHolder);

	/**
	 * Whether the holder no longer shows what its position holds, so the page must be rebuilt.
	 */
	public abstract boolean isHolderStale(PagerViewHolder viewHolder);

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		PagerViewHolder holder = this.recycled.isEmpty() ? createHolder() : (PagerViewHolder) this.recycled.removeFirst();
		holder.position = position;
		bindHolder(holder);
		container.addView(holder.itemView);
		return holder;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		PagerViewHolder holder = (PagerViewHolder) object;
		container.removeView(holder.itemView);
		this.recycled.add(holder);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return ((PagerViewHolder) object).itemView == view;
	}

	@Override
	public int getItemPosition(Object object)
	{
		PagerViewHolder holder = (PagerViewHolder) object;
		// The count is checked first: a cleared list has no item to compare with.
		if (holder.position >= getCount() || isHolderStale(holder))
		{
			return POSITION_NONE;
		}
		return POSITION_UNCHANGED;
	}
}
