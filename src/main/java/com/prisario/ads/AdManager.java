/*
 * Central entry point that shows banner, interstitial, gift wall, rate dialog and native rect ads
 * through one lazily created AdManager. init must run once before the show methods, because it
 * builds the main-thread Handler and the native loader they use; every call after the first is
 * ignored. Each show method takes its loader from the AdLoaderRegistry, using the request left by
 * with() and a key for the ad type. The interstitial flows share the flags interstitialShowing and
 * interstitialOpened with the listener and runnable classes in this package. For the enter
 * interstitial, a 3-second timer runs the callback if the ad has not opened by then.
 */
package com.prisario.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAdView;
import com.prisario.ads.admob.AdmobUnit;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.agent.BannerAgent;
import com.prisario.ads.core.agent.InterstitialAgent;
import com.prisario.ads.gift.GiftHelper;
import com.prisario.ads.loader.AdLoaderRegistry;
import com.prisario.ads.loader.BannerAdLoader;
import com.prisario.ads.loader.BaseAdLoader;
import com.prisario.ads.loader.InterstitialLoader;
import com.prisario.ads.loader.RectAdLoader;
import com.prisario.ads.core.request.AdRequest;
import com.prisario.appwall.AppWallManager;

import java.util.Random;

/**
 * Process-wide singleton. Each show call uses the request stored by the latest with() and then
 * clears it, so call with() just before every show call.
 */
public class AdManager {
	/**
	 * Set by the first init call; later calls see it and return without touching the config.
	 */
	private volatile boolean initialized;
	private final AdLoaderRegistry loaderFactory;
	private AdRequest pendingRequest;
	/**
	 * Built in init, so getNativeAd can only be called after init has run.
	 */
	private NativeAdModel nativeLoader;
	Handler handler;
	/**
	 * Cleared by dismissAllDialogs and set again by AfterAdRunnable only when interstitialOnBack
	 * is on.
	 */
	boolean adsAllowed;
	/**
	 * True from the moment an enter interstitial or a gift wall is shown until its listener's
	 * onOpened. CompulsoryRunnable reads it to tell whether the ad never opened.
	 */
	boolean interstitialShowing;
	boolean interstitialOpened;
	private AdUnitInfo admobUnit;
	private boolean forceShowRate;
	AdConfig config;
	private static AdManager instance;

	private AdManager() {
		this.loaderFactory = new AdLoaderRegistry();
		this.adsAllowed = true;
		this.forceShowRate = false;
		this.interstitialOpened = false;
		this.config = new AdConfig();
	}

	/**
	 * Stores the request on the shared instance; a later with() overwrites a request that has not
	 * been used yet.
	 */
	public static AdManager with(AdRequest request) {
		getInstance().pendingRequest = request;
		return getInstance();
	}

	private static AdManager getInstance() {
		// Double-checked locking: the lock is taken only while the instance is still null, and the
		// second check stops two threads that both saw null from each building an instance.
		if (instance == null) {
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager();
				}
			}
		}
		return instance;
	}

	/** 打开应用墙 */
	public static void showAppWall(Activity activity) {
		AppWallManager.getInstance().showAppWall(activity);
	}

	/** 判断是否能显示应用墙 */
	public static boolean isAppWallLoaded() {
		return AppWallManager.getInstance().isLoaded();
	}

	/** 获取NativeAd广告组件 */
	public final NativeAdView getNativeAd(int adLayoutId, int templateLayoutId) {
		return nativeLoader.inflateAd(adLayoutId, templateLayoutId);
	}

	public final AdConfig getConfig() {
		return config;
	}

	/** 显示插页广告 */
	public final void showInterstitial(Activity activity) {
		// The gift wall replaces the interstitial when GiftHelper says it is due and a gift
		// exists. In that case the pending request is dropped without being used.
		if (GiftHelper.shouldShow() && GiftHelper.hasGift()) { // 显示礼物墙
			pendingRequest = null;
			// hasGift is checked again after fetchGifts, so the wall opens only if it still
			// reports a gift.
			GiftHelper.fetchGifts();
			if (GiftHelper.hasGift()) {
				GiftHelper.openWall(activity, null);
			}
		} else { // 显示插页广告
			Logger.error("AdvManager --> showInterstitialAdv");
			if (pendingRequest == null) {
				Logger.errorWithTag("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
			} else {
				// Loader key 3 is the one cast to InterstitialLoader, here and in the other
				// interstitial paths.
				InterstitialLoader loader = (InterstitialLoader) pendingRequest.getLoader(3, loaderFactory);
				pendingRequest = null;
				InterstitialAgent interstitialAd = loader.getInterstitialAd();
				if (interstitialAd == null) {
					Logger.error("AdvManager --> showInterstitialAdv failed");
				} else {
					interstitialAd.show();
				}
			}
		}
		// Counted on every call, whichever branch ran and whether or not it succeeded.
		GiftHelper.incrementCounter();
	}

	/** 初始化 */
	public final void init(Context context, AdConfig adConfig) {
		if (!initialized) {
			initialized = true;
			// A null config falls back to all the defaults.
			config = adConfig == null ? new AdConfig() : adConfig;
			Context appContext = context.getApplicationContext();
			handler = new Handler(Looper.getMainLooper());
			Logger.setLevel(config.isDebug() ? 1 : 3);
			RateCounter.getInstance().init(appContext);
			// When RateCounter forces the rate dialog, its count is reset, and the same flag makes
			// showRateDialogOrAd skip its random draw.
			forceShowRate = RateCounter.getInstance().isForceShow();
			if (forceShowRate) {
				RateCounter.getInstance().resetCount();
			}
			loaderFactory.refreshAll(appContext, config, forceShowRate);
			// Requires an AdmobUnit added under ADMOB. A missing entry gives null here, and the
			// next line then throws NullPointerException.
			AdmobUnit admobConfig = (AdmobUnit) config.getAdUnit("ADMOB");
			nativeLoader = new NativeAdModel(appContext, admobConfig.getNativeUnitId());
			admobUnit = new AdUnitInfo(admobConfig.getInterstitialUnitId());
			boolean showEnter = config.isShowEnter();
			// Native ads load only when both the enter and banner flags are on. The interstitial
			// unit info below is enabled by the enter and rate flags.
			nativeLoader.setLoadingEnabled(showEnter && config.isShowBanner());
			nativeLoader.setAppInstallEnabled(config.isShowRepeat());
			nativeLoader.setAdCount(config.getFrequency());
			nativeLoader.loadAds();
			admobUnit.setEnabled(showEnter && config.isShowRate());
		}
	}

	/** 显示横幅广告 */
	public final void showBanner(ViewGroup container, AdListener2 adListener) {
		// A null container returns at once and leaves any pending request in place for the next
		// call.
		if (container == null) {
			return;
		}
		if (pendingRequest == null) {
			Logger.errorWithTag("AdvManager", "you donot call with() before showBannerAdv()");
		} else {
			BannerAdLoader loader = (BannerAdLoader) pendingRequest.getLoader(2, loaderFactory);
			pendingRequest = null;
			loader.load(container, adListener);
		}
	}

	/** 显示进入插页广告 */
	public final boolean showEnterInterstitial(Activity activity, Runnable callback) {
		return showEnterInterstitialInternal(activity, true, callback);
	}

	/**
	 * finish decides whether EnterInterstitialListener finishes the activity once the ad opens:
	 * showEnterInterstitial passes true and showAdThenRun passes false. The method returns false
	 * and runs the callback at once when there is no request or no ad ready.
	 */
	private boolean showEnterInterstitialInternal(Activity activity, boolean finish, Runnable callback) {
		if (pendingRequest == null) {
			Logger.errorWithTag("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
			callback.run();
			return false;
		}
		InterstitialLoader loader = (InterstitialLoader) pendingRequest.getLoader(3, loaderFactory);
		pendingRequest = null;
		// Reset before showing, so isInterstitialOpened reports only on this ad.
		interstitialOpened = false;
		Logger.error("AdvManager --> showEnterInterstitialAdv");
		InterstitialAgent interstitialAd = loader.getInterstitialAd();
		if (interstitialAd == null) {
			Logger.error("AdvManager --> showEnterInterstitialAdv failed");
			callback.run();
			return false;
		}
		// Set before show so the timeout below can tell whether onOpened ever ran.
		interstitialShowing = true;
		interstitialAd.setListener(new EnterInterstitialListener(this, callback, finish, activity));
		interstitialAd.show();
		// After 3000 ms, CompulsoryRunnable runs the callback only if interstitialShowing is still
		// true, meaning the ad has not opened. It detaches the listener before running the
		// callback.
		handler.postDelayed(new CompulsoryRunnable(this, interstitialAd, callback), 3000L);
		return true;
	}

	/** 显示带礼物的插页广告 */
	public final void showAdThenRun(Activity activity, Runnable callback) {
		if (GiftHelper.shouldShow() && GiftHelper.hasGift()) { // 显示礼物墙
			pendingRequest = null;
			GiftHelper.fetchGifts();
			if (!GiftHelper.hasGift()) {
				callback.run(); // 没有礼物
			} else {
				// Marks a show in progress, which InterstitialGiftListener.onOpened clears;
				// FallbackRunnable is posted 3000 ms later with the same callback.
				interstitialShowing = true;
				GiftHelper.openWall(activity, new InterstitialGiftListener(this, callback, activity));
				handler.postDelayed(new FallbackRunnable(this, callback), 3000L);
			}
		} else {
			showEnterInterstitialInternal(activity, false, callback);
		}
		GiftHelper.incrementCounter();
	}

	/** 判断插页广告是否打开 */
	public final boolean isInterstitialOpened() {
		return interstitialOpened;
	}

	/** 移除当前的所有对话框 */
	public final void dismissAllDialogs() {
		adsAllowed = false;
		LoadingDialog.dismissAll();
		SingletonDialog.dismissInstance();
		RateGiftDialog.dismissCurrent();
		ConfirmDialog.dismissCurrent();
	}

	/** 显示退出插页广告 */
	public final boolean showExitInterstitial(Activity activity, Runnable callback) {
		Logger.error("AdvManager --> showExitInterstitialAdv");
		// Unlike the enter path, a failure here returns false without running the callback, so the
		// caller must run it; showRateDialogOrAd and RateGiftDialog both do.
		if (pendingRequest == null) {
			Logger.errorWithTag("AdvManager", "you do not call with() before showRectAdvDialogAsync()");
			return false;
		}
		BaseAdLoader loader = pendingRequest.getLoader(3, loaderFactory);
		if (loader != null) {
			Logger.errorWithTag("AdvManager", "showRateDialog:loader-->" + loader.getClass().getSimpleName());
		}
		// The loader under key 3 is checked with instanceof rather than cast directly, so a loader
		// of another type yields false instead of an exception.
		InterstitialLoader interstitialLoader = (loader != null && loader instanceof InterstitialLoader) ? (InterstitialLoader) loader : null;
		// The request is consumed even when no interstitial turns out to be available.
		pendingRequest = null;
		InterstitialAgent interstitialAd = (interstitialLoader == null) ? null : interstitialLoader.getInterstitialAd();
		if (interstitialAd == null) {
			Logger.error("AdvManager --> showExitInterstitialAdv failed");
			return false;
		}
		interstitialAd.setListener(new ExitInterstitialListener(this, activity, callback));
		interstitialAd.show();
		return true;
	}

	/** 显示评分对话框或者广告 */
	public final void showRateDialogOrAd(Activity activity, Runnable callback) {
		// Every path ends in afterAd, which dismisses open dialogs before running the caller's
		// callback.
		Runnable afterAd = new AfterAdRunnable(this, callback);
		Random random = new Random();
		// nextInt(101) yields 0 to 100 inclusive. With the default ratio 1 the test is value <
		// 100, which passes 100 times in 101; with a ratio of 0.5 it passes for 0 to 49, that is
		// 50 in 101. forceShowRate skips the draw, but RateCounter.canShowRate must still allow
		// the dialog.
		boolean showRate = RateCounter.getInstance().canShowRate() && (forceShowRate || random.nextInt(101) < config.getShowRatio() * 100);
		if (!showRate) { // 不显示评分对话框
			// showExitInterstitial clears pendingRequest even when it fails, so the request is
			// saved here and restored for the rect fallback.
			AdRequest exitRequest = pendingRequest;
			if (showExitInterstitial(activity, afterAd)) { // 显示退出插页广告成功
				return;
			}
			pendingRequest = exitRequest;
			if (pendingRequest == null) {
				Logger.errorWithTag("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
				afterAd.run();
			} else {
				RectAdLoader rectLoader = (RectAdLoader) pendingRequest.getLoader(1, loaderFactory);
				pendingRequest = null;
				// The native rect ad is used only when nativeAdOnly is on and loader key 1 is
				// non-null; otherwise afterAd runs straight away.
				BannerAgent bannerAgent = (config.isNativeAdOnly() && rectLoader != null) ? rectLoader.getRectAgent() : null;
				View nativeAdView = (bannerAgent != null) ? bannerAgent.getView() : null;
				if (nativeAdView == null) {
					afterAd.run(); // 显示原生广告失败
				} else {
					ConfirmDialog.showDialog(activity, nativeAdView, afterAd);
				}
			}
		} else {
			if (pendingRequest == null) {
				Logger.errorWithTag("AdvManager", "you donot call with() before showRectAdvDialogAsync()");
				// With no request the rate dialog is still shown, passing a null request that its
				// confirm button later hands to with().
				RateGiftDialog.showRateDialog(pendingRequest, activity, afterAd);
			} else {
				RectAdLoader rectLoader = (RectAdLoader) pendingRequest.getLoader(1, loaderFactory);
				if (rectLoader != null) {
					Logger.errorWithTag("AdvManager", "showRateDialog:loader-->" + rectLoader.getClass().getSimpleName());
				}
				// The request is copied and cleared before the dialog is built, because the
				// dialog's constructor calls with(null) to reach the config, which would overwrite
				// it anyway.
				AdRequest _pendingRequest = pendingRequest;
				pendingRequest = null;
				RateGiftDialog.showRateDialog(_pendingRequest, activity, afterAd);
			}
		}
	}
}
