/*
 * Wraps an AdMob InterstitialAd as an InterstitialAgent. load resets loaded and sends a fresh
 * request; AdmobInterstitialListener then sets loaded to true on success and back to false once
 * the ad opens. isLoaded therefore reports an ad that is ready and not yet shown.
 */
package com.prisario.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prisario.ads.Logger;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.AdUnitIds;
import com.prisario.ads.core.agent.InterstitialAgent;

public final class AdmobInterstitialAgent extends InterstitialAgent {

    /**
     * Package-private so the listener can detach itself from the ad after a failure or a close.
     */
    final InterstitialAd interstitial;
    boolean loaded;

    public AdmobInterstitialAgent(Context context, String id) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(AdUnitIds.resolve(id));
    }


    @Override
    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    public final boolean isLoading() {
        return interstitial != null && interstitial.isLoading();
    }

    @Override
    public final void load() {
        Logger.errorWithTag("AdmobInterstitialAdAgent", "loadAd");
        // Cleared first so that an earlier success does not count for this new request.
        loaded = false;
        AdRequest request = AdRequests.create();
        interstitial.loadAd(request);
    }

    @Override
    public final void show() {
        interstitial.show();
    }

    @Override
    public final void setListener(AdListener2 listener) {
        interstitial.setAdListener(new AdmobInterstitialListener(this, listener));
    }
}
