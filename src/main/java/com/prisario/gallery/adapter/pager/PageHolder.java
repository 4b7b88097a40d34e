/*
 * Base holder pairing one pager page's view with its position; PreviewPagerAdapter sets the
 * position before binding and matches pages by the view.
 */
package com.prisario.gallery.adapter.pager;

import android.view.View;

/**
 * pager的holder基类
 */
public class PageHolder {

	/**
	 * pager的view，对应着instantiateItem方法中的对象
	 */
	public View view;

	/**
	 * 此holder在pager中的position
	 */
	private int position;

	public PageHolder(View view) {
		this.view = view;
	}

	/**
	 * 获取此holder在pager中的position
	 */
	public final int getPosition() {
		return position;
	}

	/**
	 * 设置此holder在pager中的position
	 */
	public final void setPosition(int position) {
		this.position = position;
	}
}
