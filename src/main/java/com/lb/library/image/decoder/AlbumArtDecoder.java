/*
 * Decodes the album art of an audio track into a Bitmap sized by the shared configure step. The
 * key suffix is either a numeric album id or, when it does not parse, a file path that is looked
 * up in the media store to find its album id. The art is opened through the content resolver and
 * read twice from one descriptor, bounds first and then pixels, before the descriptor is closed.
 * Any failure or cancellation yields null.
 */
package com.lb.library.image.decoder;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.CancelSignal;
import com.lb.library.IoUtil;
import com.lb.library.image.ImageOptions;

import java.io.IOException;

public final class AlbumArtDecoder extends BitmapDecoder {
	private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

	@Override
	public Bitmap decode(Context context, ImageOptions options, CancelSignal signal) {
		Bitmap result = null;
		if (!signal.isCancelled()) {
			int albumId = 0;
			try {
				// A negative or zero number parses without error but fails the positive check
				// below, so it is neither looked up nor decoded.
				albumId = Integer.parseInt(options.keySuffix);
			} catch (Exception e) {
				albumId = getAlbumId(context, options.keySuffix);
			}
			if (albumId > 0) {
				AssetFileDescriptor afd = null;
				try {
					Uri uri = ContentUris.withAppendedId(albumArtUri, albumId);
					afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, bitmapOptions);
					configure(bitmapOptions, options);
					if (signal.isCancelled()) {
						// Returning here still runs the finally block, so the descriptor is
						// closed.
						return (result = null);
					}
					result = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, bitmapOptions);
				} catch (Exception e) {
					if (debug) {
						e.printStackTrace();
					}
				} finally {
					if (afd != null) {
						try {
							afd.close();
						} catch (IOException e) {
							if (debug) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the album id from the first media row whose data column equals the given path, or 0
	 * when the cursor is null or has no rows.
	 */
	private static int getAlbumId(Context context, String fileNameSuffix) {
		int result = 0;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { String.valueOf(MediaStore.Audio.Media.ALBUM_ID) },
				MediaStore.Audio.Media.DATA + "=?", new String[] { fileNameSuffix }, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			IoUtil.close(cursor, null);
		}
		return result;
	}
}
