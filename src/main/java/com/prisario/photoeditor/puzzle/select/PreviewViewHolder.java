/*
 * One preview page: a zoomable PhotoView with the full image, plus a select indicator. Tapping the
 * photo closes the preview. Tapping the indicator marks it selected, adds the path to the bottom
 * bar and closes the preview, unless the selection is full, in which case only a hint toast shows.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.StringRes;
import com.prisario.photoeditor.puzzle.PuzzleActivityStack;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;
import com.prisario.photoeditor.view.photoview.PhotoView;
import com.prisario.photoeditor.view.viewpager.PagerViewHolder;
import com.lb.library.ToastUtil;

final class PreviewViewHolder extends PagerViewHolder implements OnClickListener
{
	final PreviewPager owner;
	private PhotoView photoView;
	private View selectedIndicator;
	/**
	 * Path this page last bound. PreviewAdapter.isHolderStale compares it with the adapter's item
	 * to decide whether to rebind.
	 */
	String currentPath;

	public PreviewViewHolder(PreviewPager owner, View itemView)
	{
		super(itemView);
		this.owner = owner;
		this.photoView = itemView.findViewById(IdRes.iv_photo);
		this.selectedIndicator = itemView.findViewById(IdRes.iv_button_selected);
		this.photoView.setZoomable(true);
		this.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		this.photoView.setOnClickListener(this);
		this.selectedIndicator.setOnClickListener(this);
	}

	public final void bind(String path, boolean selected)
	{
		// Clears the old drawable and tag before loading, so a reused page starts blank.
		this.photoView.setImageDrawable(null);
		this.photoView.setTag(null);

		this.currentPath = path;
		this.selectedIndicator.setSelected(selected);

		PuzzleImageLoader.loadFullImage(this.photoView, this.currentPath);
	}

	@Override
	public final void onClick(View view)
	{
		if (view == this.photoView)
		{
			this.owner.hide();
		} else
		{
			if (owner.activity.getBottomBar().getSelection().isFull())
			{
				ToastUtil.show(this.owner.activity, StringRes.p_photos_max_hint);
			} else
			{
				PuzzleActivityStack.clearValues();
				this.selectedIndicator.setSelected(true);
				this.owner.activity.getBottomBar().addPath(currentPath);
				this.owner.hide();
			}
		}
	}
	
}
