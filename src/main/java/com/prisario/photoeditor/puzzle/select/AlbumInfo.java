/*
 * Holds one album for the picker: an image count, a bucket id, a display name and a cover image
 * path. Setters fill it from a MediaStore row, or createAllAlbum builds the synthetic all-photos
 * entry.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Context;

import com.prisario.photoeditor.StringRes;

public final class AlbumInfo
{
	private int count;
	private int bucketId;
	private String name;
	private String coverPath;

	/**
	 * Sets only the localized name. bucketId stays 0, which ImageLoadTask reads as "no bucket
	 * filter". Count and cover are filled in later by FolderLoadTask.
	 */
	public static AlbumInfo createAllAlbum(Context context)
	{
		AlbumInfo albumInfo = new AlbumInfo();
		albumInfo.name = context.getString(StringRes.album_all_photos);
		return albumInfo;
	}

	public final String getName()
	{
		return name;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setBucketId(int bucketId)
	{
		this.bucketId = bucketId;
	}

	public final void setCoverPath(String coverPath)
	{
		this.coverPath = coverPath;
	}

	public final String getCoverPath()
	{
		return coverPath;
	}

	public final int getBucketId()
	{
		return bucketId;
	}
}
