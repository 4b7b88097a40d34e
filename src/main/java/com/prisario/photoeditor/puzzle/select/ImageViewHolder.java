/*
 * One grid cell showing a cropped thumbnail of a path. The check button opens the full-screen
 * preview at this cell's position. A tap on the cell itself returns the image as the activity
 * result in pick mode; otherwise it adds the path to the bottom bar's selection.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.StringRes;
import com.prisario.photoeditor.puzzle.PuzzleActivityStack;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;
import com.lb.library.ToastUtil;

import java.io.File;

final class ImageViewHolder extends RecyclerView.ViewHolder implements OnClickListener
{
	final ImagePanel owner;
	private ImageView selectButton;
	private ImageView thumbnail;

	private String path;

	ImageViewHolder(ImagePanel owner, View itemView)
	{
		super(itemView);
		this.owner = owner;
		this.thumbnail = itemView.findViewById(IdRes.iv_grid_image);
		this.selectButton = itemView.findViewById(IdRes.iv_grid_check_button);

		itemView.setOnClickListener(this);

		// In pick mode the check button is hidden and gets no listener, so only the cell branches
		// of onClick can run.
		if (owner.pickMode)
		{
			selectButton.setVisibility(View.GONE);
		} else
		{
			selectButton.setOnClickListener(this);
		}
	}

	final void bind(String path)
	{
		this.path = path;
		PuzzleImageLoader.loadCropped(this.thumbnail, path);
	}

	@Override
	public final void onClick(View view)
	{
		if (view == selectButton)
		{
			owner.activity.showPreview(owner.adapter.items, getAdapterPosition());
		} else if (owner.pickMode)
		{
			PuzzleSelectActivity activity = owner.activity;
			Intent intent = new Intent();
			intent.setData(Uri.fromFile(new File(path)));
			activity.setResult(PuzzleSelectActivity.RESULT_OK, intent);
			activity.finish();
		} else
		{
			// A full selection only shows a hint toast. Otherwise the values held by
			// PuzzleActivityStack are cleared before the path is added.
			if (owner.bottomBar.getSelection().isFull())
			{
				ToastUtil.show(owner.activity, StringRes.p_photos_max_hint);
			} else
			{
				PuzzleActivityStack.clearValues();
				owner.bottomBar.addPath(path);
			}
		}
	}
}
