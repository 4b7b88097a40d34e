// Stand-in for the Google Mobile Ads SDK (old pre-20 API), an ad service that can't be had here:
// only the members this app calls. The stand-in serves no ads, so no native ad is ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** A loaded native ad. */
public abstract class NativeAd {

    /** One image asset of an ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
