/*
 * Handles the first banner agent's result for DefaultBannerLoader. Success reveals the container;
 * failure switches to the provider's fallback agent 2 in the same container, and the failure is
 * passed on only when no fallback exists.
 */
package com.prisario.ads.loader;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.ads.Logger;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.agent.BannerAgent;

final class DefaultBannerFirstListener extends AdListener2 {

    final ViewGroup container;
    final BannerAgent firstAgent;
    final AdListener2 listener;
    final DefaultBannerLoader loader;

    DefaultBannerFirstListener(DefaultBannerLoader loader, AdListener2 delegate, ViewGroup container, BannerAgent firstAgent, AdListener2 listener) {
        super(delegate);
        this.loader = loader;
        this.container = container;
        this.firstAgent = firstAgent;
        this.listener = listener;
    }

    @Override
    public void onFailed(String error) {
        Logger.debug("DefaultBannerLoader loadBannerAD first failed :" + error);
        BannerAgent secondAgent = (BannerAgent) this.loader.provider.getAgent(2);
        if (secondAgent != null) {
            Logger.debug("DefaultBannerLoader loadBannerAD second");
            // Detaching the first agent keeps its later callbacks from starting the fallback a
            // second time.
            this.firstAgent.setListener(null);
            secondAgent.setListener(new DefaultBannerSecondListener(this, this.listener));
            // showIn clears the container, so the fallback replaces the failed banner in the same
            // place.
            secondAgent.showIn(this.container);
            secondAgent.load();
            return;
        }
        Logger.debug("DefaultBannerLoader loadBannerAD no second");
        super.onFailed(error);
    }


    @Override
    public void onLoaded() {
        super.onLoaded();
        Logger.debug("DefaultBannerLoader loadBannerAD first succeed");
        // Reverses the GONE set by DefaultBannerLoader.load.
        this.container.setVisibility(View.VISIBLE);
    }
}
