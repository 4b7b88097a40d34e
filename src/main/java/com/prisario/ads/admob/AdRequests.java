package com.prisario.ads.admob;

import com.google.android.gms.ads.AdRequest;

public final class AdRequests {

    /** A plain request, with no targeting. */
    public static AdRequest create() {
        return new AdRequest.Builder().build();
    }
}
