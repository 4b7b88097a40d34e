/*
 * Holds ad loaders by key, in a separate map for each ad kind, and switches them on or off from an
 * AdConfig. refreshAll first lets every configured module initialize against this registry, whose
 * put methods store loaders. It then pushes enable flags to every rect, banner and interstitial
 * loader, and finally asks each interstitial loader to preload.
 */
package com.prisario.ads.loader;

import android.content.Context;

import com.prisario.ads.AdConfig;
import com.prisario.ads.core.module.AdModuleInitializer;

import java.util.HashMap;
import java.util.Map;

public final class AdLoaderRegistry {
    private final Map bannerLoaders = new HashMap();
    private final Map interstitialLoaders = new HashMap();
    private final Map rectLoaders = new HashMap();
    private final Map extraLoaders = new HashMap();

    public final BannerAdLoader getBannerLoader(String key) {
        return (BannerAdLoader) bannerLoaders.get(key);
    }

    public final void refreshAll(Context context, AdConfig config, boolean isFirstLaunch) {
        for (Object obj : config.getAdUnits()) {
            AdModuleInitializer module = (AdModuleInitializer) obj;
            // Runs before any flag is set, so loaders stored during init receive the flags too.
            module.init(context, this);
        }

        // On first launch rect ads also need showOnStart; on later launches showExit and showEnter
        // are enough.
        boolean rectEnabled = config.isShowExit()
                && config.isShowEnter()
                && (config.isShowOnStart() || !isFirstLaunch);
        for (Object obj : rectLoaders.values()) {
            ((RectAdLoader) obj).setEnabled(rectEnabled);
        }

        boolean bannerEnabled = config.isShowEnter();
        for (Object obj : bannerLoaders.values()) {
            ((BannerAdLoader) obj).setEnabled(bannerEnabled);
        }

        // Example: on first launch with showOnResume false, interstitials stay disabled even when
        // showEnter and showNative are true.
        boolean interstitialEnabled = config.isShowEnter()
                && config.isShowNative()
                && (config.isShowOnResume() || !isFirstLaunch);
        boolean forceLoad = config.isShowEnter() && config.isShowInterstitial()
                && (!isFirstLaunch || config.isShowGift());
        for (Object obj : interstitialLoaders.values()) {
            InterstitialLoader loader = (InterstitialLoader) obj;
            loader.setEnabled(interstitialEnabled);
            loader.setForceLoad(forceLoad);
            // Preload comes after the flag changes so that it sees the new enabled and force-load
            // state.
            loader.preload();
        }
    }

    public final void putBannerLoader(String key, BannerAdLoader loader) {
        // A second put with the same key replaces the earlier loader.
        bannerLoaders.put(key, loader);
    }

    public final void putInterstitialLoader(String key, InterstitialLoader loader) {
        interstitialLoaders.put(key, loader);
    }

    public final void putRectLoader(String key, RectAdLoader loader) {
        rectLoaders.put(key, loader);
    }

    public final InterstitialLoader getInterstitialLoader(String key) {
        return (InterstitialLoader) interstitialLoaders.get(key);
    }

    public final RectAdLoader getRectLoader(String key) {
        return (RectAdLoader) rectLoaders.get(key);
    }
}
