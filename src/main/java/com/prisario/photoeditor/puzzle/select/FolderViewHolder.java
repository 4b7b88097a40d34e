/*
 * Shows one album row (cropped cover, name, and count in parentheses). A tap anywhere on the row
 * asks the activity to close the drawer and load that album into the image grid.
 */
package com.prisario.photoeditor.puzzle.select;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;

final class FolderViewHolder extends RecyclerView.ViewHolder implements
		OnClickListener
{
	final FolderPanel owner;
	private ImageView cover;
	private TextView nameView;
	private TextView countView;

	/**
	 * Album last bound to this holder. onClick reads it, so a recycled holder reports the row it
	 * currently shows.
	 */
	private AlbumInfo album;

	FolderViewHolder(FolderPanel owner, View itemView)
	{
		super(itemView);
		this.owner = owner;
		itemView.setOnClickListener(this);
		this.cover = ((ImageView) itemView.findViewById(IdRes.layout_cover));
		this.nameView = ((TextView) itemView.findViewById(IdRes.layout_album_name));
		this.countView = ((TextView) itemView.findViewById(IdRes.layout_count));
	}

	final void bind(AlbumInfo album)
	{
		this.album = album;
		PuzzleImageLoader.loadCropped(cover, album.getCoverPath());
		nameView.setText(album.getName());
		// Example: an album with 7 images shows " (7)" after its name.
		this.countView.setText(" (" + album.getCount() + ")");
	}

	@Override
	public final void onClick(View v)
	{
		this.owner.activity.showAlbum(this.album);
	}
}
