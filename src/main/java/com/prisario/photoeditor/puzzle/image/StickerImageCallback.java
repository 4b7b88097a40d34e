/*
 * Image-loader target that shows results in a StickerImageTarget and keeps only the latest
 * request. showResult stores the request's toString as the current key. It then shows a
 * placeholder for a missing or recycled bitmap, or passes the bitmap to showIfMatching, which
 * drops any result whose options no longer match that key. getTag exposes the key.
 */
package com.prisario.photoeditor.puzzle.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.view.sticker.StickerImageTarget;
import com.lb.library.image.ImageOptions;
import com.lb.library.image.ImageTarget;

public final class StickerImageCallback implements ImageTarget {
	private StickerImageTarget target;
	private Context context;
	private String lastRequestKey;

	public StickerImageCallback(Context context, StickerImageTarget target) {
		this.target = target;
		this.context = context;
	}

	@Override
	public final void clear() {
		// Until the next showResult, showIfMatching ignores every result.
		lastRequestKey = null;
	}

	@Override
	public final void showResult(Bitmap bitmap, ImageOptions imageOptions) {
		// Set before showIfMatching runs below, so that result passes the key check.
		lastRequestKey = imageOptions.toString();
		if (target != null) {
			if (bitmap == null || bitmap.isRecycled()) {
			    if (imageOptions.showPlaceholder){
			        // placeholderRes takes precedence and defaultRes is the fallback; when both
			        // are 0 the target is left unchanged.
			        int resId = imageOptions.placeholderRes;
			        if (resId == 0) {
			            resId = imageOptions.defaultRes;
			        }
			        if (resId != 0) {
			            target.setImageDrawable(context.getResources().getDrawable(resId));
			        }
			    }
            } else {
				showIfMatching(bitmap, imageOptions);
			}
		}
	}

	@Override
	public final Object getTag() {
		return lastRequestKey;
	}

	// only applies the result if it belongs to the latest request
	@Override
	public final void showIfMatching(Bitmap bitmap, ImageOptions imageOptions) {
		if (target != null && imageOptions.toString().equals(lastRequestKey)) {
		    Drawable drawable;
			if (bitmap == null) {
			    // A null bitmap shows defaultRes instead.
			    drawable = context.getResources().getDrawable(imageOptions.defaultRes);
			} else {
			    drawable = new BitmapDrawable(context.getResources(), bitmap);
			}
			target.setImageDrawable(drawable);
		}
	}

	public final StickerImageTarget getTarget() {
		return target;
	}
}
