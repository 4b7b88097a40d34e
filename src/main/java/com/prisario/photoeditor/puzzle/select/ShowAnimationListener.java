/*
 * Completes opening the preview. When the enter animation ends, it hides every child of the group
 * except the pager; PreviewPager.hide later shows them again.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lb.library.SimpleAnimationListener;

final class ShowAnimationListener extends SimpleAnimationListener
{
	final PreviewPager owner;
	final ViewGroup group;

	ShowAnimationListener(PreviewPager owner, ViewGroup group)
	{
		this.owner = owner;
		this.group = group;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		this.owner.setChildrenVisible(group, false);
	}
}
