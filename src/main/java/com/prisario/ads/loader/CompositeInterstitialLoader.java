/*
 * Presents one InterstitialLoader over an optional primary loader and a list of LoaderEntry items.
 * Enable and force-load settings go to the primary and to every entry, while preload reaches only
 * the entries. getInterstitialAd asks the primary first, then the entries in the order
 * LoaderOrder.order gives with the shuffle flag passed through, and returns the first agent that
 * is not null.
 */
package com.prisario.ads.loader;

import com.prisario.ads.core.LoaderEntry;
import com.prisario.ads.core.LoaderOrder;
import com.prisario.ads.core.agent.InterstitialAgent;

import java.util.List;

public final class CompositeInterstitialLoader implements InterstitialLoader {
    protected InterstitialLoader primary;
    protected final List loaders;
    protected LoaderOrder shuffler;

    private boolean shuffle;
    private InterstitialLoader pendingLoader;

    public CompositeInterstitialLoader(InterstitialLoader primary, List loaders, boolean shuffle) {
        this.primary = primary;
        this.loaders = loaders;
        this.shuffle = shuffle;
        this.shuffler = new LoaderOrder();
    }

    @Override
    public int getPriority() {
        // Same priority value as DefaultInterstitialLoader.
        return 3;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (this.primary != null) {
            this.primary.setEnabled(enabled);
        }
        for (Object obj : this.loaders) {
            ((InterstitialLoader) ((LoaderEntry) obj).loader).setEnabled(enabled);
        }
    }

    @Override
    public final InterstitialAgent getInterstitialAd() {
        InterstitialAgent result = null;
        if (this.pendingLoader != null) {
            result = this.pendingLoader.getInterstitialAd();
            this.pendingLoader = null;
        }
        if (result == null) {
            List ordered = LoaderOrder.order(this.loaders, this.shuffle);
            if (this.primary != null) {
                // Inserted at index 0 so the primary is always asked before the entries.
                ordered.add(0, this.primary);
            }
            for (Object obj : ordered) {
                // Asking a loader can start a new load inside it, as DefaultInterstitialLoader
                // does, so loaders after the first hit are left untouched.
                InterstitialAgent agent = ((InterstitialLoader) obj).getInterstitialAd();
                if (agent != null) {
                    return agent;
                }
            }
        }
        // Null when no loader had an ad to give.
        return result;
    }

    @Override
    public final void setForceLoad(boolean force) {
        if (this.primary != null) {
            this.primary.setForceLoad(force);
        }
        for (Object obj : this.loaders) {
            ((InterstitialLoader) ((LoaderEntry) obj).loader).setForceLoad(force);
        }
    }

    @Override
    public final void preload() {
        this.pendingLoader = null;
        for (Object obj : this.loaders) {
            ((InterstitialLoader) ((LoaderEntry) obj).loader).preload();
        }
    }
}
