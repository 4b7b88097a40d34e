package com.lb.library.image;

import android.graphics.Bitmap;

/**
 * Where a load shows its result. The tag is the key of the request the target last showed; a
 * result is applied only while it still matches.
 */
public interface ImageTarget {

	Object getTag();

	/** forgets the tag, so pending results are ignored */
	void clear();

	/** takes the request's key as the tag and shows the bitmap, or the placeholder when it is null */
	void showResult(Bitmap bitmap, ImageOptions options);

	/** shows a finished load if the tag is still this request's key */
	void showIfMatching(Bitmap bitmap, ImageOptions options);
}
