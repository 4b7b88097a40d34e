/*
 * LinearLayout that inflates the layout DialogLayoutIds.adLayout into itself when it is
 * constructed.
 */
package com.prisario.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** 广告布局 */
public final class AdLayout extends LinearLayout {

	/** 构造器 */
	public AdLayout(Context context) {
		super(context);
		inflate(context, DialogLayoutIds.adLayout, this);
	}
}
