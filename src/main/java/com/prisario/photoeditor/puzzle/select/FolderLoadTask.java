/*
 * Loads the album list off the main thread. doInBackground queries MediaStore images grouped by
 * bucket into AlbumInfo rows. onPostExecute then prepends an all-photos entry whose count is the
 * sum of the bucket counts, and hands the list to the panel's adapter.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

final class FolderLoadTask extends AsyncTask
{
	final FolderPanel owner;

	FolderLoadTask(FolderPanel owner)
	{
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams)
	{
		List albumInfos = new ArrayList();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Column order fixes the cursor indexes read below: 0 count, 1 bucket id, 2 name, 3 image
		// path used as the cover.
		String[] projection = { "count([_id])", "[bucket_id]",
				"[bucket_display_name]", "[_data]" };
		// The selection closes the WHERE clause's parenthesis and appends GROUP BY bucket_id with
		// a HAVING test on datetaken, so each returned row stands for one bucket. Rows are sorted
		// by bucket name, ignoring case.
		Cursor cursor = owner.contentResolver.query(uri, projection,
				"[_size] > -1 ) GROUP BY [bucket_id] HAVING ([datetaken] = max([datetaken])",
				null, "[bucket_display_name] COLLATE NOCASE ASC");

		if ((cursor != null) && (cursor.moveToFirst()))
		{
			do
			{
				AlbumInfo albumInfo = new AlbumInfo();
				albumInfo.setCount(cursor.getInt(0));
				albumInfo.setBucketId(cursor.getInt(1));
				albumInfo.setName(cursor.getString(2));
				albumInfo.setCoverPath(cursor.getString(3));
				albumInfos.add(albumInfo);
			} while (cursor.moveToNext());
		}

		if (cursor != null)
		{
			cursor.close();
		}

		return albumInfos;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		List albumInfos = (List) obj;
		AlbumInfo albumInfo = AlbumInfo.createAllAlbum(this.owner.activity);
		// The all-photos cover comes from the first album in name order; with no albums it stays
		// null.
		if (!albumInfos.isEmpty())
		{
			albumInfo.setCoverPath(((AlbumInfo) albumInfos.get(0))
					.getCoverPath());
		}

		int count = 0;

		// Example: buckets with 12 and 30 images give an all-photos count of 42.
		for (AlbumInfo info : (List<AlbumInfo>) albumInfos)
		{
			count += info.getCount();
		}

		albumInfo.setCount(count);
		albumInfos.add(0, albumInfo);
		this.owner.adapter.setItems(albumInfos);
	}
}
