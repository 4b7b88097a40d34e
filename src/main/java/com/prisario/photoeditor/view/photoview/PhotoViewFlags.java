package com.prisario.photoeditor.view.photoview;

/**
 * Switches read by the image helpers.
 */
public final class PhotoViewFlags
{
	/**
	 * Whether BitmapUtils closes the media cursors it opens.
	 */
	public static boolean closeCursors = true;
}
