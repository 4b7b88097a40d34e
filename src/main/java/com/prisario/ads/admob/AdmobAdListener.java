/*
 * Adapts the AdMob SDK's AdListener to AdListener2 by forwarding the load, fail, open and close
 * events one for one.
 */
package com.prisario.ads.admob;

import com.google.android.gms.ads.AdListener;
import com.prisario.ads.core.AdListener2;

/** Passes the SDK's events on to the app's listener, which may be null. */
class AdmobAdListener extends AdListener {

    /**
     * May be null, so every callback checks it before forwarding.
     */
    private final AdListener2 listener;

    AdmobAdListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (listener != null) {
            // The SDK's integer code becomes the reason text, for example 3 gives "errorCode=3".
            listener.onFailed("errorCode=" + errorCode);
        }
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onLoaded();
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void onAdOpened() {
        if (listener != null) {
            listener.onOpened();
        }
    }
}
