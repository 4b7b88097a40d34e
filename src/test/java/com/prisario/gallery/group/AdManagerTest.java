/*
 * Checks that the app's ad entry points always let the app go on when no ad is available. Each
 * test starts with the settings bound to the application and the ad library set up as the app does
 * it, on a fresh activity. The follow-up runnable counts its calls, so each test can check that
 * the flow carried on straight away. The tests also check the open count that AppSettings keeps,
 * the banner container's state, and that no dialog or screen is opened.
 */
package com.prisario.gallery.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.request.AdRequestBuilder;
import com.prisario.gallery.privacy.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    /**
     * Each follow-up run adds one, so the count shows how often the app went on.
     */
    private final AtomicInteger afterAd = new AtomicInteger();
    private final Runnable next = afterAd::incrementAndGet;

    @Before
    public void initAds() {
        // AppSettings must have a context before the ad code reads or writes the open count.
        AppSettings.getInstance().setContext(RuntimeEnvironment.getApplication());
        com.prisario.ads.AdManagerTest.initAsMyApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startGoesOnWithoutAd() {
        AdManager.showInterstitialThen(activity, next); // open count 0: interstitial
        AdManager.showInterstitialThen(activity, next); // open count 1: app wall slot, but no wall loaded
        // Both calls ran the follow-up at once, and each one raised the open count by one, from 0
        // to 2.
        assertEquals(2, afterAd.get());
        assertEquals(2, AppSettings.getInstance().getOpenCount());
        // main screen: no interstitial opened and no wall loaded, so the count stays
        AdManager.showPendingInterstitial(activity);
        assertEquals(2, AppSettings.getInstance().getOpenCount());
    }

    @Test
    public void bannerStaysHiddenWhenNoAdIsServed() {
        // The container is hosted by the test activity, so the banner view gets a real context.
        FrameLayout container = new FrameLayout(activity);
        final AtomicInteger failed = new AtomicInteger();
        AdManager.showBanner(container, new AdListener2() {
            @Override
            public void onFailed(String reason) {
                failed.incrementAndGet();
            }
        });
        // The failure is delivered through the main looper, so it is only reported after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // The AdView is still added, but the container is set to GONE and the listener hears of
        // the failure exactly once.
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, failed.get());
    }

    @Test
    public void actionGoesOnWithoutAd() {
        // With no interstitial loaded, the follow-up runs at once.
        AdManager.showInterstitialAd(activity, next);
        assertEquals(1, afterAd.get());
        // the Skin screen asks for an interstitial with no follow-up: nothing opens
        com.prisario.ads.AdManager.with(new AdRequestBuilder().unitId("ADMOB_INTERSTITIAL_MAIN")).showInterstitial(activity);
        // No dialog and no started activity means the request without a follow-up opened nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
