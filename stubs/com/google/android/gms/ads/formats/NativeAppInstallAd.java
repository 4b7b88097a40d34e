// Stand-in for the Google Mobile Ads SDK (old pre-20 API), an ad service that can't be had here:
// only the members this app calls. The stand-in serves no ads, so no native ad is ever made.
package com.google.android.gms.ads.formats;

import java.util.List;

/** A native ad for an app to install. */
public abstract class NativeAppInstallAd extends NativeAd {

    public abstract List<NativeAd.Image> getImages();

    public abstract NativeAd.Image getIcon();

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getPrice();

    public abstract CharSequence getStore();

    public abstract Double getStarRating();

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
