/*
 * Feeds albums into the folder list. Each row inflates the album item layout and binds one
 * AlbumInfo through a FolderViewHolder, which forwards taps to the activity held by FolderPanel.
 */
package com.prisario.photoeditor.puzzle.select;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.LayoutRes;

import java.util.List;

final class FolderAdapter extends RecyclerView.Adapter
{
	final FolderPanel owner;
	private LayoutInflater inflater;
	/**
	 * Raw list of AlbumInfo. It is null until setItems runs, and getItemCount reports that as zero
	 * rows.
	 */
	private List items;

	FolderAdapter(FolderPanel owner, LayoutInflater inflater)
	{
		this.owner = owner;
		this.inflater = inflater;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new FolderViewHolder(owner, inflater.inflate(
				LayoutRes.item_album, parent, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((FolderViewHolder) holder)
				.bind((AlbumInfo) this.items.get(position));
	}

	final void setItems(List items)
	{
		this.items = items;
		// Redraws every row because the whole list is replaced at once.
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount()
	{
		return items != null ? items.size() : 0;
	}
}
