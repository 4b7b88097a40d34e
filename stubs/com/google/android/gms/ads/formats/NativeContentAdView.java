// Stand-in for the Google Mobile Ads SDK (old pre-20 API), an ad service that can't be had here:
// only the members this app calls. The stand-in serves no ads, so no native ad is ever made.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/** Holds a content ad; each setter names the view that shows one asset. */
public final class NativeContentAdView extends NativeAdView {
    private View imageView, headlineView, bodyView, callToActionView, logoView, advertiserView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }
}
