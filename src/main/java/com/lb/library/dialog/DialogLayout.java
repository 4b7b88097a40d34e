package com.lb.library.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

/**
 * The root of a dialog's content. When the configuration changes (the screen turns), it asks its
 * refresher to apply the window size again.
 */
public class DialogLayout extends FrameLayout {

	private DialogRefresher refresher;

	public DialogLayout(Context context) {
		super(context);
	}

	public void setRefresher(DialogRefresher refresher) {
		this.refresher = refresher;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (refresher != null) {
			refresher.updateLayout();
		}
	}
}
