// Stand-in for the Google Mobile Ads SDK (old pre-20 API), an ad service that can't be had here:
// only the members this app calls. No ad is ever served (see AdView.loadAd).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** One ad request; it carries no targeting. */
public final class AdRequest {
    /** The code the SDK reports when it has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Reports "no fill" to the listener that is set when the main thread gets to it, as the SDK does. */
    static void reportNoFill(final ListenerSlot slot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = slot.takeResult();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** A loading ad: takeResult ends its loading and hands back its current listener. */
    interface ListenerSlot {
        AdListener takeResult();
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
