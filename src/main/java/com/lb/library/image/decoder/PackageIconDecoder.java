/*
 * Produces an application icon as a Bitmap, either from an APK file path or from an installed
 * package name. A BitmapDrawable icon is returned as its own bitmap; any other drawable is drawn
 * onto a new bitmap in the requested config. Unknown packages, unreadable archives and other
 * exceptions yield null.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lb.library.CancelSignal;
import com.lb.library.image.ImageOptions;

public final class PackageIconDecoder extends BitmapDecoder {

	@Override
	public Bitmap decode(Context context, ImageOptions options, CancelSignal signal) {
		Bitmap result = null;
		if (!signal.isCancelled()) {
			PackageManager mPackageManager = context.getPackageManager();
			try {
				Drawable drawable = null;
				// 绝对路径表示APK文件，否则为包名
				if (options.keySuffix.startsWith("/")) {
					PackageInfo info = mPackageManager.getPackageArchiveInfo(options.keySuffix, PackageManager.GET_ACTIVITIES);
					if (info != null) {
						// Pointing both source paths at the archive lets the package manager load
						// the icon from that file.
						info.applicationInfo.sourceDir = options.keySuffix;
						info.applicationInfo.publicSourceDir = options.keySuffix;
						drawable = mPackageManager.getApplicationIcon(info.applicationInfo);
					}
				} else {
					drawable = mPackageManager.getApplicationIcon(options.keySuffix);
				}
				if (drawable != null) {
					if (drawable instanceof BitmapDrawable) {
						result = ((BitmapDrawable) drawable).getBitmap();
					} else {
						int width = drawable.getIntrinsicWidth();
						int height = drawable.getIntrinsicHeight();
						// Drawables with no intrinsic size report -1. With a 96x96 request, for
						// example, the icon is drawn at 96x96. If the request is also -1,
						// createBitmap throws and the catch returns null.
						if (width <= 0) {
							width = options.width;
						}
						if (height <= 0) {
							height = options.height;
						}
						if (!signal.isCancelled()) {
							Bitmap bitmap = Bitmap.createBitmap(width, height, options.config);
							drawable.setBounds(0, 0, width, height);
							drawable.draw(new Canvas(bitmap));
							// A bitmap drawn after cancellation is discarded, not returned.
							if (!signal.isCancelled()) {
								result = bitmap;
							}
						}
					}
				}
			} catch (Exception e) {
				if (debug) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
