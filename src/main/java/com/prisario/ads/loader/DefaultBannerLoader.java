/*
 * Shows a banner in the caller's container using the provider's agent 0, with
 * DefaultBannerFirstListener arranging a fallback when that agent fails.
 */
package com.prisario.ads.loader;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.ads.Logger;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.agent.AdAgentProvider;
import com.prisario.ads.core.agent.BannerAgent;

public final class DefaultBannerLoader implements BannerAdLoader {
    /**
     * Starts true, unlike the interstitial and rect loaders; AdLoaderRegistry.refreshAll resets it
     * from the config.
     */
    private boolean enabled = true;
    AdAgentProvider provider;

    public DefaultBannerLoader(AdAgentProvider provider) {
        this.provider = provider;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public final void load(ViewGroup container, AdListener2 callback) {
        Logger.debug("DefaultBannerLoader--> loadBannerAD first");
        if (!enabled || container == null) {
            Logger.debug("DefaultBannerLoader loadBannerAD interrupt");
            return;
        }
        try {
            // The container stays hidden until a listener reports a successful load, so an empty
            // banner slot takes no space.
            container.setVisibility(View.GONE);
            BannerAgent firstAgent = (BannerAgent) provider.getAgent(0);
            firstAgent.setListener(new DefaultBannerFirstListener(this, callback, container, firstAgent, callback));
            firstAgent.showIn(container);
            firstAgent.load();
        } catch (Exception e) {
            Logger.error("DefaultBannerLoader loadBannerAD error : " + e.getMessage());
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
