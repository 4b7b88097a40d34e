package com.lb.library;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DiskCacheHelper {

	private DiskCacheHelper() {
	}

	/**
	 * The app's version code, or 1 when the package can't be read.
	 */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}
}
