/*
 * Balances the in-flight counter of a NativeAdModel: each finished native ad request, whether
 * loaded or failed, decrements pendingLoads, matching the increment loadAds makes after sending
 * it.
 */
package com.prisario.ads;

import com.google.android.gms.ads.AdListener;

final class NativeAdListener extends AdListener {
    final NativeAdModel owner;

    NativeAdListener(NativeAdModel nativeAdModel) {
        this.owner = nativeAdModel;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        this.owner.pendingLoads.decrementAndGet();
        Logger.errorWithTag("NativeModel", "onAdFailedToLoad:errorCode=" + errorCode);
    }

    @Override
    public final void onAdLoaded() {
        Logger.errorWithTag("NativeModel", "onAdLoaded");
        this.owner.pendingLoads.decrementAndGet();
    }
}
