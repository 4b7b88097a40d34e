/*
 * Contract for interstitial sources: fetch a ready agent, set whether repeated loads are forced,
 * and start loading ahead of use.
 */
package com.prisario.ads.loader;

import com.prisario.ads.core.agent.InterstitialAgent;

public interface InterstitialLoader extends BaseAdLoader {
    InterstitialAgent getInterstitialAd();

    void setForceLoad(boolean force);

    void preload();
}
