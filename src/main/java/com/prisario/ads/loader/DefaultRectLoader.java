/*
 * Supplies rect-size banner agents from the provider's agent 0. Each getRectAgent call made while
 * enabled and not mid-load starts a new agent loading, and returns the previous agent only if it
 * finished loading. The first call therefore always returns null and only warms up the next ad.
 */
package com.prisario.ads.loader;

import com.prisario.ads.Logger;
import com.prisario.ads.core.agent.AdAgentProvider;
import com.prisario.ads.core.agent.BannerAgent;

public final class DefaultRectLoader implements RectAdLoader {
    private BannerAgent current;
    private boolean enabled;
    private AdAgentProvider provider;

    public DefaultRectLoader(AdAgentProvider provider) {
        this.provider = provider;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            // Drops the agent so that a later call starts afresh.
            this.current = null;
        }
    }

    @Override
    public final BannerAgent getRectAgent() {
        BannerAgent result = null;
        Logger.debug("DefaultRectLoader--> getRectAdAgent");
        if (enabled) {
            if (this.current == null || !this.current.isLoading()) {
                BannerAgent oldAgent = this.current;
                BannerAgent newAgent = (BannerAgent) this.provider.getAgent(0);
                newAgent.load();
                newAgent.setListener(new DefaultRectListener(this));
                this.current = newAgent;
                if (oldAgent != null && oldAgent.isLoaded()) {
                    result = oldAgent;
                } else {
                    Logger.debug("DefaultRectLoader--> getRectAdAgent failed");
                }
            } else {
                // Returns null without starting another load while one is still running.
                Logger.debug("DefaultRectLoader--> getRectAdAgent failed because loading");
            }
        }
        return result;
    }
}
