/*
 * Relays AdMob interstitial events to the wrapped AdListener2 and keeps the agent's loaded flag in
 * step with them.
 */
package com.prisario.ads.admob;

import com.prisario.ads.Logger;
import com.prisario.ads.core.AdListener2;

final class AdmobInterstitialListener extends AdmobAdListener {

    final AdmobInterstitialAgent agent;

    AdmobInterstitialListener(AdmobInterstitialAgent agent, AdListener2 listener) {
        super(listener);
        this.agent=agent;
    }


    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Detaching on failure, and on close below, stops further callbacks from reaching this
        // listener; setListener must be called again before the agent reports anything more.
        agent.interstitial.setAdListener(null);
        Logger.errorWithTag("AdmobInterstitialAdAgent", "onAdFailedToLoad:" + errorCode);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        agent.loaded = true;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        agent.interstitial.setAdListener(null);
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        // Once opened the ad is used up, so isLoaded has to turn false.
        agent.loaded = false;
    }
}
