/*
 * Shows a list of images full screen in a ViewPager laid over the activity content. show sets the
 * items and page, attaches the pager if it is detached, and plays the enter animation, after which
 * ShowAnimationListener hides the other children. hide restores those children, plays the exit
 * animation and leaves HideAnimationListener to clear items and detach the pager. Whether the
 * pager has a parent is the only record that it is showing.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prisario.photoeditor.AnimRes;
import com.prisario.photoeditor.LayoutRes;
import com.lb.library.DensityUtil;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public final class PreviewPager
{
	ViewPager viewPager;
	PuzzleSelectActivity activity;
	PreviewAdapter adapter;

	public PreviewPager(PuzzleSelectActivity activity)
	{
		this.activity = activity;
		viewPager = (ViewPager) activity.getLayoutInflater().inflate(
		        LayoutRes.layout_preview_pager, null);
		// 12 dp gap between pages, converted to pixels for this screen.
		viewPager.setPageMargin(DensityUtil.dp2px(activity, 12.0f));
		this.adapter = new PreviewAdapter(this, activity.getLayoutInflater());
		viewPager
		        .setAdapter(this.adapter);
	}

	final void setChildrenVisible(ViewGroup parent, boolean visible)
	{
		if (parent != null)
		{
			for (int i = 0; i < parent.getChildCount(); i++)
			{
				View child = parent.getChildAt(i);
				// Only the pager's siblings change visibility; the pager itself is skipped.
				if (child != viewPager)
				{
					child.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	public final void show(ViewGroup parent, List<String> images, int index)
	{
		this.adapter.setItems(images);
		viewPager.setCurrentItem(index, false);
		// A second show while the pager is still attached only swaps the items and page, with no
		// new animation.
		if (viewPager.getParent() == null)
		{
			parent.addView(viewPager);
			Animation animation = AnimationUtils.loadAnimation(this.activity,
			        AnimRes.preview_enter);
			animation.setAnimationListener(new ShowAnimationListener(this, parent));
			viewPager.startAnimation(animation);
		}
	}

	public final boolean hide()
	{
		if (viewPager.getParent() == null)
		{
			// Returns false when no preview is showing, which lets onBackPressed fall through to
			// the drawer or to finishing.
			return false;
		}
		ViewGroup parent = (ViewGroup) viewPager.getParent();
		// Siblings come back right away, before the exit animation runs, not when it ends.
		setChildrenVisible(parent, true);
		Animation animation = AnimationUtils.loadAnimation(this.activity,
		        AnimRes.preview_exit);
		animation.setAnimationListener(new HideAnimationListener(this, parent));
		viewPager.startAnimation(animation);
		return true;
	}
}
