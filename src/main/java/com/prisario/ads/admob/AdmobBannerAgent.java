/*
 * Wraps a Google Mobile Ads AdView as a BannerAgent. The constructor fixes the unit id and the
 * size, and setListener attaches an AdmobBannerListener that sets the package-private loaded flag.
 * load clears that flag before each request, so isLoaded stays false until the next success is
 * reported.
 */
package com.prisario.ads.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.ads.Logger;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.AdUnitIds;
import com.prisario.ads.core.agent.BannerAgent;

public final class AdmobBannerAgent extends BannerAgent {

    private final AdView adView;
    /**
     * Package-private so AdmobBannerListener can set it to true when a load succeeds.
     */
    boolean loaded;

    public AdmobBannerAgent(Context context, String key, int orientation) {
        adView = new AdView(context);
        adView.setAdUnitId(AdUnitIds.resolve(key));
        // Orientation 0 gives a smart banner; any other value gives a medium rectangle.
        adView.setAdSize(orientation == 0 ? AdSize.SMART_BANNER : AdSize.MEDIUM_RECTANGLE);
    }

    @Override
    public final void showIn(ViewGroup container) {
        if (container == null) return;
        container.removeAllViews();
        // A View can have only one parent, so the ad is detached from any earlier container before
        // it is added here.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
    }

    @Override
    public final void setListener(AdListener2 listener) {
        adView.setAdListener(new AdmobBannerListener(this, listener));
    }

    @Override
    public final View getView() {
        return adView;
    }

    @Override
    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    public final boolean isLoading() {
        return adView != null && adView.isLoading();
    }

    @Override
    public final void load() {
        Logger.errorWithTag("AdmobBannerAdAgent", "loadAd");
        loaded = false;
        AdRequest request = AdRequests.create();
        adView.loadAd(request);
    }
}
