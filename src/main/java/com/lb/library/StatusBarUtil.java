package com.lb.library;

import android.view.View;
import android.view.ViewGroup;

public final class StatusBarUtil {

	private StatusBarUtil() {
	}

	/**
	 * Makes the view, a spacer under a see-through status bar, exactly as tall as the status bar.
	 */
	public static void applyStatusBarHeight(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int height = DisplayUtil.getStatusBarHeight(view.getContext());
		if (params == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else {
			params.height = height;
			view.setLayoutParams(params);
		}
	}
}
