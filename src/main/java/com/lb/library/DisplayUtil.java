package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Screen size, orientation and layout class of the current configuration.
 */
public final class DisplayUtil {

	private DisplayUtil() {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 0 when the platform has no status_bar_height dimension.
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Nine tenths of the shorter screen side.
	 */
	public static int getDialogWidth(Context context) {
		return Math.min(getScreenWidth(context), getScreenHeight(context)) * 9 / 10;
	}

	public static int dpToPx(Context context, float dp) {
		return DensityUtil.dp2px(context, dp);
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * A tablet has a smallest width of 600dp or more.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static boolean isPad(Context context) {
		return isTablet(context);
	}

	/**
	 * Screen layout size large or xlarge.
	 */
	public static boolean isLargeLayout(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The current width is 600dp or more, as on a tablet or a phone turned sideways.
	 */
	public static boolean isWideScreen(Context context) {
		return context.getResources().getConfiguration().screenWidthDp >= 600;
	}

	public static boolean isRtl(Context context) {
		return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}
}
