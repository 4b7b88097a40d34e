/*
 * Turns the children of a container tagged "rate" into a row of stars. Each such child gets its
 * position among them as its view id and this controller as its click listener. A click selects
 * that star and every one before it, deselects the rest, and reports the 0-based position to the
 * listener.
 */
package com.prisario.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分星级管理类
 */
public final class RateStarsController implements View.OnClickListener {
	private final List starList; // 记录所有的星级视图
	private RateListener listener; // 星级点击回调
	private ViewGroup starContainer;

	public RateStarsController(ViewGroup container) {
		starContainer = container;
		starList = new ArrayList(5);
		for (int i = 0; i < container.getChildCount(); i++) {
			View childView = container.getChildAt(i);
			if ("rate".equals(childView.getTag())) {
				childView.setId(starList.size());
				childView.setOnClickListener(this);
				starList.add(childView);
			}
		}
	}

	public final void setListener(RateListener rateListener) {
		listener = rateListener;
	}

	@Override
	public final void onClick(View view) {
		int clickId = view.getId(); // 点击位置(从0开始)
		for (int index = 0; index < starList.size(); index++) {
			((View) starList.get(index)).setSelected(index <= clickId);
		}
		if (listener != null) {
			listener.onRateSelected(clickId);
		}
	}
}
