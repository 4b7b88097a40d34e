// Stand-in for the Google Mobile Ads SDK (old pre-20 API), an ad service that can't be had here:
// only the members this app calls. No ad is ever served (see AdView.loadAd).
package com.google.android.gms.ads;

/** Events of one ad; every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
