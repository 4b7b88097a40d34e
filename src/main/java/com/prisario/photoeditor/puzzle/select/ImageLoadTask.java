/*
 * Loads image paths for the album held by ImagePanel. onPreExecute shows the activity's progress
 * indicator, and queryImages runs on a worker thread against MediaStore. onPostExecute hides the
 * indicator and replaces the grid's items. Paths come newest first by datetaken. A row whose file
 * is missing is replaced by a matching image file from the same folder, or dropped if none is
 * found.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.lb.library.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ImageLoadTask extends AsyncTask
{
	final ImagePanel owner;

	ImageLoadTask(ImagePanel owner)
	{
		this.owner = owner;
	}

	private List queryImages()
	{
		List paths = new ArrayList();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { "[_data]", "_display_name" };

		String selection;
		String[] selectionArgs;
		// Bucket id 0 is the all-photos album from AlbumInfo.createAllAlbum, so no filter is
		// applied.
		if (owner.album.getBucketId() == 0)
		{
			selection = null;
			selectionArgs = null;
		} else
		{
			selection = "[bucket_id] = ?";
			selectionArgs = new String[]
			{ String.valueOf(owner.album.getBucketId()) };

		}

		Cursor cursor = owner.contentResolver.query(uri, projection, selection, selectionArgs,
		        "[datetaken] DESC");
		if ((cursor != null) && (cursor.moveToFirst()))
			do
			{
		        String path = cursor.getString(0);
		        if (StorageUtil.exists(path))
		        {
			        paths.add(path);
		        } else
		        {
			        // look in the same folder for an image file whose name matches the display name
			        try
			        {
				        // Example: a stale row /sdcard/DCIM/IMG_1.jpg with display name IMG_1.jpg
				        // scans /sdcard/DCIM for a file whose path contains IMG_1 and whose mime
				        // type contains "image". Only the first such file not already listed is
				        // added.
				        String parentPath = path.substring(0, path.lastIndexOf("/"));
				        File parentFile = new File(parentPath);
				        File[] files = parentFile.listFiles();
				        String displayName = cursor.getString(1);
				        displayName = displayName.substring(0, displayName.lastIndexOf("."));
				        for (File file : files)
				        {
					        if (file.isFile() && file.exists())
					        {
						        String filePath = file.getAbsolutePath();
						        if (filePath.contains(displayName) &&!paths.contains(filePath)
						                && StorageUtil.getMimeType(filePath).contains(
						                        "image"))
						        {
							        paths.add(filePath);
							        break;
						        }
					        }
				        }
			        } catch (Exception e)
			        {
				        // A path without a slash, a display name without a dot, or a folder
				        // listFiles cannot read throws above, and only that row is skipped.
				        e.printStackTrace();
			        }
		        }
			} while (cursor.moveToNext());

		if (cursor != null)
		{
			cursor.close();
		}

		return paths;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams)
	{
		return queryImages();
	}

	/**
	 * AsyncTask calls onCancelled instead of this for a task cancelled by ImagePanel.loadAlbum, so
	 * an older album's paths never replace a newer album's.
	 */
	@Override
	protected final void onPostExecute(Object obj)
	{
		List list = (List) obj;
		owner.activity.getLoadingHelper().hideProgress();
		owner.adapter.setItems(list);
	}

	@Override
	protected final void onPreExecute()
	{
		owner.activity.getLoadingHelper().showProgress();
	}
}
