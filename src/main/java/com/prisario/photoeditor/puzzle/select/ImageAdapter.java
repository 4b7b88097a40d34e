/*
 * Supplies the image grid. items is a list of file path strings, each bound to an ImageViewHolder
 * that draws a cropped thumbnail.
 */
package com.prisario.photoeditor.puzzle.select;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.LayoutRes;

import java.util.List;

final class ImageAdapter extends RecyclerView.Adapter
{
	private LayoutInflater inflater;
	final ImagePanel owner;
	/**
	 * Package-visible so ImageViewHolder can pass the whole list to the preview. It is null until
	 * the first load finishes.
	 */
	List items;

	ImageAdapter(ImagePanel owner, LayoutInflater inflater)
	{
		this.owner = owner;
		this.inflater = inflater;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ImageViewHolder(owner, inflater.inflate(
				LayoutRes.item_grid_image, parent, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((ImageViewHolder) holder).bind((String) items.get(position));
	}

	final void setItems(List items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount()
	{
		return items != null ? items.size() : 0;
	}
}
