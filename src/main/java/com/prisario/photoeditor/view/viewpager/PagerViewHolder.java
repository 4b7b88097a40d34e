package com.prisario.photoeditor.view.viewpager;

import android.view.View;

/**
 * One page's view and the position it shows.
 */
public class PagerViewHolder
{
	public final View itemView;
	int position;

	public PagerViewHolder(View itemView)
	{
		this.itemView = itemView;
	}

	public final int getPosition()
	{
		return this.position;
	}
}
