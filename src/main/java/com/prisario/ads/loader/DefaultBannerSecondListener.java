/*
 * Reports the fallback banner's outcome to the original callback. On success it makes visible the
 * container kept by the first listener; a failure ends the chain, since no further fallback is
 * tried.
 */
package com.prisario.ads.loader;

import android.view.View;

import com.prisario.ads.Logger;
import com.prisario.ads.core.AdListener2;

final class DefaultBannerSecondListener extends AdListener2 {

    final DefaultBannerFirstListener firstListener;

    DefaultBannerSecondListener(DefaultBannerFirstListener firstListener, AdListener2 listener) {
        super(listener);
        this.firstListener = firstListener;
    }

    @Override
    public void onFailed(String error) {
        super.onFailed(error);
        Logger.debug("DefaultBannerLoader loadBannerAD second failed :" + error);
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        Logger.debug("DefaultBannerLoader loadBannerAD second succeed");
        this.firstListener.container.setVisibility(View.VISIBLE);
    }
}
