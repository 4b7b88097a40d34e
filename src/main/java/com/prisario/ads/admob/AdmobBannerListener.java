/*
 * Forwards AdMob banner callbacks through AdmobAdListener to the wrapped AdListener2, logs each
 * failure with its error code, and marks the owning AdmobBannerAgent as loaded after a successful
 * load.
 */
package com.prisario.ads.admob;

import com.prisario.ads.Logger;
import com.prisario.ads.core.AdListener2;

final class AdmobBannerListener extends AdmobAdListener {

    final AdmobBannerAgent agent;

    AdmobBannerListener(AdmobBannerAgent agent, AdListener2 listener) {
        super(listener);
        this.agent=agent;
    }


    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Logger.errorWithTag("AdmobBannerAdAgent", "onAdFailedToLoad:" + errorCode);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        agent.loaded = true;
    }
}
