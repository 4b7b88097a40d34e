package com.prisario.ads;

/** 评分监听 */
public interface RateListener {
	/** 选中评分 */
	void onRateSelected(int rating);
}
