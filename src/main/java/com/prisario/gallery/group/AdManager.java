/*
 * Chooses between an interstitial and an app wall on app open, using a persisted open count from
 * AppSettings in which counts 1, 4, 7 and so on are app-wall slots. showInterstitialThen records
 * in the static skipAd flag whether the wall took the slot. showPendingInterstitial reads that
 * flag and then clears it. The other two methods pass banner and interstitial requests on to the
 * ads library.
 */
package com.prisario.gallery.group;

import android.app.Activity;
import android.view.ViewGroup;

import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.request.AdRequest;
import com.prisario.ads.core.request.AdRequestBuilder;
import com.prisario.gallery.privacy.AppSettings;

public final class AdManager {

    private static boolean skipAd;


    public static void showPendingInterstitial(Activity activity) {
        if (skipAd) {
            com.prisario.ads.AdManager.with((AdRequest) null);
            com.prisario.ads.AdManager.showAppWall(activity);
        } else if (!com.prisario.ads.AdManager.with((AdRequest) null).isInterstitialOpened()) {
            com.prisario.ads.AdManager.with((AdRequest) null);
            if (com.prisario.ads.AdManager.isAppWallLoaded()) {
                // move the open count forward to the next app wall slot
                int newOpenCount = ((AppSettings.getInstance().getOpenCount() - 1) / 3 + 1) * 3 + 1;
                AppSettings.getInstance().setOpenCount(newOpenCount);
                com.prisario.ads.AdManager.with((AdRequest) null);
                com.prisario.ads.AdManager.showAppWall(activity);
            }
        }
        skipAd = false;
    }


    public static void showInterstitialThen(Activity activity, Runnable runnable) {
        int openCount = AppSettings.getInstance().getOpenCount();

        //check hot ad
        boolean showAppWall = false;
        // True for counts 1, 4, 7 and so on; on those counts the interstitial is skipped, and
        // runnable runs at once, only if an app wall is loaded.
        if ((openCount - 1) % 3 == 0) {
            com.prisario.ads.AdManager.with((AdRequest) null);
            showAppWall = com.prisario.ads.AdManager.isAppWallLoaded();
        }
        skipAd = showAppWall;
        if (!skipAd) {
            com.prisario.ads.AdManager.with(new AdRequestBuilder().unitId("ADMOB_INTERSTITIAL_MAIN")).showEnterInterstitial(activity, runnable);
        } else {
            runnable.run();
        }

        AppSettings.getInstance().setOpenCount(openCount + 1);
    }

    public static void showBanner(ViewGroup container, AdListener2 listener) {
        com.prisario.ads.AdManager.with(new AdRequestBuilder().unitId("ADMOB_BANNER_MAIN")).showBanner(container, listener);
    }

    public static void showInterstitialAd(Activity activity, Runnable listener) {
        com.prisario.ads.AdManager.with(new AdRequestBuilder().unitId("ADMOB_INTERSTITIAL_MAIN")).showAdThenRun(activity, listener);
    }
}
