/*
 * Finishes closing the preview. When the exit animation ends, it empties the preview adapter and
 * detaches the ViewPager from its group, so a later PreviewPager.hide returns false.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lb.library.SimpleAnimationListener;

final class HideAnimationListener extends SimpleAnimationListener
{
	final PreviewPager owner;
	final ViewGroup group;

	HideAnimationListener(PreviewPager owner, ViewGroup group)
	{
		this.owner = owner;
		this.group = group;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		this.owner.adapter.clearItems();
		this.group.removeView(this.owner.viewPager);
	}
}
