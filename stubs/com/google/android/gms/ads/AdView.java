// Stand-in for the Google Mobile Ads SDK (old pre-20 API), an ad service that can't be had here:
// only the members this app calls. It loads nothing from any network: each load ends, on the main
// thread, in onAdFailedToLoad(ERROR_CODE_NO_FILL), as the SDK reports a load that got no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view; it stays empty. */
public class AdView extends FrameLayout implements AdRequest.ListenerSlot {
    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    /** The unit is not kept: nothing is ever requested for it. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The size is not kept: the view never holds an ad. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdRequest.reportNoFill(this);
    }

    @Override
    public AdListener takeResult() {
        loading = false;
        return adListener;
    }
}
