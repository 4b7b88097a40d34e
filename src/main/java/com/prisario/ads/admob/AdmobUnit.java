package com.prisario.ads.admob;

import android.content.Context;

import com.prisario.ads.core.AdUnitIds;
import com.prisario.ads.core.module.AdModuleInitializer;
import com.prisario.ads.loader.AdLoaderRegistry;
import com.prisario.ads.loader.DefaultBannerLoader;
import com.prisario.ads.loader.DefaultInterstitialLoader;
import com.prisario.ads.loader.DefaultRectLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The AdMob module: each add names a unit key and its AdMob unit id; init puts a loader for each
 * banner, interstitial and rectangle key into the registry.
 */
public final class AdmobUnit implements AdModuleInitializer {
    private final List<String> bannerKeys = new ArrayList<>();
    private final List<String> interstitialKeys = new ArrayList<>();
    private final List<String> rectKeys = new ArrayList<>();
    private final List<String> nativeKeys = new ArrayList<>();

    public AdmobUnit addBanner(String key, String unitId) {
        return add(bannerKeys, key, unitId);
    }

    public AdmobUnit addInterstitial(String key, String unitId) {
        return add(interstitialKeys, key, unitId);
    }

    public AdmobUnit addRect(String key, String unitId) {
        return add(rectKeys, key, unitId);
    }

    public AdmobUnit addNative(String key, String unitId) {
        return add(nativeKeys, key, unitId);
    }

    private AdmobUnit add(List<String> keys, String key, String unitId) {
        AdUnitIds.put(key, unitId);
        keys.add(key);
        return this;
    }

    /** The first native key, or null. */
    public String getNativeUnitId() {
        return nativeKeys.isEmpty() ? null : nativeKeys.get(0);
    }

    /** The first interstitial key, or null. */
    public String getInterstitialUnitId() {
        return interstitialKeys.isEmpty() ? null : interstitialKeys.get(0);
    }

    @Override
    public String getUnitId() {
        return "ADMOB";
    }

    /** AdMob is the only network, so there is no fallback agent (index 2). */
    @Override
    public void init(final Context context, AdLoaderRegistry registry) {
        for (final String key : bannerKeys) {
            registry.putBannerLoader(key, new DefaultBannerLoader(index -> index == 0 ? new AdmobBannerAgent(context, key, 0) : null));
        }
        for (final String key : interstitialKeys) {
            registry.putInterstitialLoader(key, new DefaultInterstitialLoader(index -> index == 0 ? new AdmobInterstitialAgent(context, key) : null));
        }
        for (final String key : rectKeys) {
            registry.putRectLoader(key, new DefaultRectLoader(index -> index == 0 ? new AdmobBannerAgent(context, key, 1) : null));
        }
    }
}
