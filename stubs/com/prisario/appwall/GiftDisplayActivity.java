// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall;

import android.content.Context;

import com.prisario.ads.core.AdListener2;

import java.util.ArrayList;

/** The full-screen gift offer. */
public final class GiftDisplayActivity {

    private GiftDisplayActivity() {
    }

    /**
     * Would open the offer for gift, with related gifts below it. The stand-in has no gifts, so
     * nothing opens and the listener hears nothing; the caller's own time-out goes on.
     */
    public static void start(Context context, GiftEntity gift, ArrayList related, AdListener2 listener) {
    }
}
