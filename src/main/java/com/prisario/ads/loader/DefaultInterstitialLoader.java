/*
 * Keeps one current interstitial agent from the provider. preload starts a load when there is no
 * agent, or when the agent is neither loading nor loaded. getInterstitialAd hands back a loaded
 * agent while starting its replacement. Both do nothing while disabled, which is the starting
 * state.
 */
package com.prisario.ads.loader;

import com.prisario.ads.Logger;
import com.prisario.ads.core.agent.AdAgentProvider;
import com.prisario.ads.core.agent.InterstitialAgent;

public final class DefaultInterstitialLoader implements InterstitialLoader {
    private boolean enabled;
    InterstitialAgent current;
    private boolean forceLoad;
    private boolean loadRequested;
    AdAgentProvider provider;

    public DefaultInterstitialLoader(AdAgentProvider provider) {
        this.provider = provider;
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            // Dropping the agent makes the next enabled preload start a fresh load.
            this.current = null;
        }
    }

    @Override
    public final void setForceLoad(boolean isForceLoad) {
        this.forceLoad = isForceLoad;
    }

    @Override
    public final void preload() {
        if (enabled && (this.current == null || (!this.current.isLoading() && !this.current.isLoaded()))) {
            loadNewAgent();
        }
    }

    @Override
    public final InterstitialAgent getInterstitialAd() {
        Logger.debug("DefaultInterstitialLoader--> getInterstitialAd");
        InterstitialAgent result = null;
        if (enabled && (this.current == null || (!this.current.isLoading()))) {
            InterstitialAgent oldAgent = this.current;
            loadNewAgent();
            // The old agent goes to the caller only if it is loaded; while the current agent is
            // still loading the result is null.
            if (oldAgent != null && oldAgent.isLoaded()) {
                result = oldAgent;
            }
        }
        return result;
    }

    private void loadNewAgent() {
        // Without forceLoad only the first call loads; later calls return here at once, so
        // getInterstitialAd keeps returning the same agent for as long as it reports loaded.
        if (!(this.forceLoad || !this.loadRequested)) {
            return;
        }
        this.loadRequested = true;
        InterstitialAgent firstAgent = (InterstitialAgent) this.provider.getAgent(0);
        // The listener is attached before load so that no callback from the load is missed.
        firstAgent.setListener(new DefaultInterstitialListener(this, firstAgent));
        firstAgent.load();
        this.current = firstAgent;
        Logger.debug("DefaultInterstitialLoader--> loadNewAgent first");
    }
}
