/*
 * Pager adapter for the full-screen preview. It holds the list of paths shown and creates
 * PreviewViewHolder pages from the preview layout. Each page is bound with whether the bottom
 * bar's selection already contains its path. isHolderStale compares a holder's path with the item
 * now at its position, so a changed list gets rebound.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.LayoutInflater;

import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.view.viewpager.PagerViewHolder;
import com.prisario.photoeditor.view.viewpager.ViewHolderPagerAdapter;

import java.util.List;

final class PreviewAdapter extends ViewHolderPagerAdapter
{
	final PreviewPager owner;
	private List items;
	private LayoutInflater inflater;

	public PreviewAdapter(PreviewPager owner, LayoutInflater inflater)
	{
		this.owner = owner;
		this.inflater = inflater;
	}

	public final void clearItems()
	{
		// Notifies only when there was something to clear; an already empty adapter is left
		// untouched.
		if ((this.items != null) && (!this.items.isEmpty()))
		{
			this.items = null;
			notifyDataSetChanged();
		}
	}

	@Override
	public final void bindHolder(PagerViewHolder viewHolder)
	{
		// Skips binding once items were cleared, as after the hide animation.
		if (this.items != null)
		{
			String path = (String) this.items.get(viewHolder.getPosition());
			boolean selected = this.owner.activity.getBottomBar().getSelection().containsPath(path);
			((PreviewViewHolder) viewHolder).bind(path, selected);
		}
	}

	public final void setItems(List items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final PagerViewHolder createHolder()
	{
		return new PreviewViewHolder(this.owner, this.inflater
		        .inflate(LayoutRes.item_preview, null));
	}

	@Override
	public final boolean isHolderStale(PagerViewHolder viewHolder)
	{
		// Expects items to be set and the holder's position to be within it.
		return !((String) this.items.get(viewHolder.getPosition()))
		        .equals(((PreviewViewHolder) viewHolder).currentPath);
	}

	@Override
	public final int getCount()
	{
		return this.items != null ? this.items.size() : 0;
	}
}
