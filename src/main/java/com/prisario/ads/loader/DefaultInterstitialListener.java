/*
 * Watches the first interstitial agent started by DefaultInterstitialLoader and, when it fails,
 * switches the loader to the provider's fallback agent 2 and loads it.
 */
package com.prisario.ads.loader;

import com.prisario.ads.Logger;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.agent.InterstitialAgent;

final class DefaultInterstitialListener extends AdListener2 {

    final InterstitialAgent agent;
    final DefaultInterstitialLoader loader;

    DefaultInterstitialListener(DefaultInterstitialLoader loader, InterstitialAgent agent) {
        this.loader = loader;
        this.agent = agent;
    }

    @Override
    public void onFailed(String error) {
        Logger.debug("DefaultInterstitialLoader--> loadNewAgent first failed : " + error);
        // A failure from an agent the loader has already replaced is stale and must not overwrite
        // the newer agent.
        if (this.loader.current != agent) {
            Logger.debug("DefaultInterstitialLoader--> loadNewAgent second interrupt");
            return;
        }
        InterstitialAgent secondAgent = (InterstitialAgent) this.loader.provider.getAgent(2);
        if (secondAgent != null) {
            Logger.debug("DefaultInterstitialLoader--> loadNewAgent second");
            // Set as current before loading, so preload and getInterstitialAd check the fallback's
            // state from now on.
            this.loader.current = secondAgent;
            secondAgent.load();
            return;
        }
        Logger.debug("DefaultInterstitialLoader--> loadNewAgent no second");
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        Logger.debug("DefaultInterstitialLoader--> loadNewAgent first succeed");
    }
}
