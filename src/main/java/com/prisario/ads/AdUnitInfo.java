/*
 * Holds an ad unit id and an enabled flag, which stays true until setEnabled changes it.
 */
package com.prisario.ads;

/** 广告单元信息 */
public final class AdUnitInfo {
	private boolean enabled;
	private String unitId;

	/** 构造器 */
	public AdUnitInfo(String unitId) {
		this.enabled = true;
		this.unitId = unitId;
	}

	/** 设置是否显示广告 */
	public final void setEnabled(boolean show) {
		this.enabled = show;
	}
}
