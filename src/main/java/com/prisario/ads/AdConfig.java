/*
 * Holds the ad settings that AdManager.init copies into its state and that the rate dialog and the
 * callback classes read later: a map of ad units keyed by unit id, plus flags, delays, a color, a
 * show ratio and a count. A new instance starts with the defaults set in the constructor. Each
 * enable method sets one flag to true and returns the same object so calls can be chained, and
 * addAdUnit chains the same way. Getters return the stored values directly, and getAdUnits exposes
 * the map's values.
 */
package com.prisario.ads;

import com.prisario.ads.core.module.AdModuleInitializer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/* 广告管理配置 */
public final class AdConfig {
	private boolean debug;

	/**
	 * Raw map from unit id to AdModuleInitializer. AdManager.init reads the entry under the key
	 * ADMOB and casts it to AdmobUnit, so that unit must be added before init runs.
	 */
	private Map adUnitMap;
	private boolean showEnter;
	private boolean showExit;
	private boolean showBanner;
	private boolean showRate;
	private boolean showNative;
	private boolean showInterstitial;
	private boolean showGift;
	/**
	 * Packed color int that RateGiftDialog uses for the gift panel background, the checked
	 * checkbox tint and the confirm button text.
	 */
	private int primaryColor;
	private int bannerDelay;
	/**
	 * Milliseconds, since ExitInterstitialListener passes it to Handler.postDelayed after an exit
	 * interstitial closes.
	 */
	private int interstitialDelay;
	private boolean showOnStart;
	private boolean showOnResume;
	private boolean splashEnabled;
	private boolean preloadEnabled;
	/**
	 * When true, a failed exit interstitial falls back to a native rect ad in a confirm dialog,
	 * and the rate dialog's confirm button tries an exit interstitial.
	 */
	private boolean nativeAdOnly;
	/**
	 * Chance from 0 to 1 that AdManager.showRateDialogOrAd picks the rate dialog, provided
	 * RateCounter also allows it.
	 */
	private float showRatio;
	private boolean interstitialOnBack;
	/**
	 * Passed to NativeAdModel.setAdCount during init.
	 */
	private int frequency;
	private boolean showRepeat;
	private int nativeDelay;

	/** 构造器 */
	public AdConfig() {
		this.adUnitMap = new HashMap();
		this.showEnter = true;
		this.showExit = true;
		this.showBanner = true;
		this.showRate = true;
		this.showNative = true;
		this.showInterstitial = true;
		this.showGift = true;
		this.primaryColor = 0xff2a8ff7;
		this.bannerDelay = 2000;
		this.interstitialDelay = 2000;
		this.showOnStart = false;
		this.showOnResume = false;
		this.splashEnabled = false;
		this.preloadEnabled = false;
		this.nativeAdOnly = true;
		this.showRatio = 1f;
		this.interstitialOnBack = false;
		this.frequency = 1;
		this.showRepeat = true;
		this.nativeDelay = 500;
	}

	/** 设置广告单元 */
	public final AdConfig addAdUnit(AdModuleInitializer adUnit) {
		// A second unit with the same id replaces the first one in the map.
		adUnitMap.put(adUnit.getUnitId(), adUnit);
		return this;
	}

	/** 设置是否调试 */
	public final AdConfig setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** 获取广告单元 */
	public final AdModuleInitializer getAdUnit(String unitId) {
		// Returns null for an id that was never added.
		return (AdModuleInitializer) adUnitMap.get(unitId);
	}

	/** 判断是否在进入应用时显示广告 */
	public final boolean isShowEnter() {
		return showEnter;
	}

	/** 设置在进入应用时显示广告 */
	public final AdConfig enableShowEnter() {
		showEnter = true;
		return this;
	}

	/** 判断是否在退出应用时显示广告 */
	public final boolean isShowExit() {
		return showExit;
	}

	/** 设置在退出应用时显示广告 */
	public final AdConfig enableExitAd() {
		showExit = true;
		return this;
	}

	/** 设置显示原生广告 */
	public final AdConfig enableNative() {
		showNative = true;
		return this;
	}

	/** 判断是否显示原生广告 */
	public final boolean isShowNative() {
		return showNative;
	}

	/** 判断是否显示插页广告 */
	public final boolean isShowInterstitial() {
		return showInterstitial;
	}

	/** 设置显示插页广告 */
	public final AdConfig enableShowInterstitial() {
		showInterstitial = true;
		return this;
	}

	/** 获取主颜色 */
	public final int getPrimaryColor() {
		return primaryColor;
	}

	/** 获取插页广告延迟时间 */
	public final int getInterstitialDelay() {
		return interstitialDelay;
	}

	/** 判断是否调试 */
	public final boolean isDebug() {
		return debug;
	}

	/** 判断是否在进入时显示广告 */
	public final boolean isShowOnStart() {
		return showOnStart;
	}

	/** 设置进入时显示广告 */
	public final AdConfig enableShowOnStart() {
		showOnStart = true;
		return this;
	}

	/** 获取显示比率 */
	public final float getShowRatio() {
		return showRatio;
	}

	/** 判断是否返回时显示广告 */
	public final boolean isShowOnResume() {
		return showOnResume;
	}

	/** 设置返回时显示广告 */
	public final AdConfig enableShowOnResume() {
		showOnResume = true;
		return this;
	}

	/** 判断是否使用闪屏页 */
	public final boolean isSplashEnabled() {
		return splashEnabled;
	}

	/** 设置使用闪屏页 */
	public final AdConfig enableSplash() {
		splashEnabled = true;
		return this;
	}

	/** 设置预加载广告 */
	public final AdConfig enablePreload() {
		preloadEnabled = true;
		return this;
	}

	/** 判断退出时是否显示插页广告 */
	public final boolean isInterstitialOnBack() {
		return interstitialOnBack;
	}

	/** 判断是否显示礼物墙 */
	public final boolean isShowGift() {
		return showGift;
	}

	/** 设置是否显示礼物墙 */
	public final AdConfig enableShowGift() {
		showGift = true;
		return this;
	}

	/** 判断是否只显示原生广告 */
	public final boolean isNativeAdOnly() {
		return nativeAdOnly;
	}

	/** 设置退出对话框显示原生广告 */
	public final AdConfig enableRect() {
		nativeAdOnly = true;
		return this;
	}

	/** 判断是否显示横幅广告 */
	public final boolean isShowBanner() {
		return showBanner;
	}

	/** 设置显示横幅广告 */
	public final AdConfig enableShowBanner() {
		showBanner = true;
		return this;
	}

	/** 判断是否显示评分 */
	public final boolean isShowRate() {
		return showRate;
	}

	/** 获取频率 */
	public final int getFrequency() {
		return frequency;
	}

	/** 判断是否显示重复广告 */
	public final boolean isShowRepeat() {
		return showRepeat;
	}

	/** 设置显示重复广告 */
	public final AdConfig enableShowRepeat() {
		showRepeat = true;
		return this;
	}

	/** 获取所有广告单元 */
	public final Collection getAdUnits() {
		return adUnitMap.values();
	}
}
