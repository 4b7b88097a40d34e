/*
 * Sets AdManager up as the application does and gives RateCounter a fresh state, then checks the
 * rate-or-ad flow: the first call shows RateGiftDialog, star choices either reveal the rating
 * panel or open the app's store page, and the continuation Runnable counts each time the flow goes
 * on.
 */
package com.prisario.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.ads.admob.AdmobUnit;
import com.prisario.ads.core.request.AdRequest;
import com.prisario.ads.core.request.AdRequestBuilder;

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
     * Counts the runs of the continuation; each test gets a fresh instance, so it starts at 0.
     */
    private final AtomicInteger afterAd = new AtomicInteger();
    private final Runnable next = afterAd::incrementAndGet;

    /** As MyApplication.onCreate does it; AdManager keeps the first init of the process. */
    public static void initAsMyApplication() {
        // Every ad kind is switched on and one AdMob unit registers the four keys that request()
        // names.
        AdManager.with((AdRequest) null).init(RuntimeEnvironment.getApplication(), new AdConfig()
                .enableShowBanner().enableShowInterstitial().enableRect().enableNative().enableSplash().enableExitAd().enablePreload()
                .addAdUnit(new AdmobUnit()
                        .addBanner("ADMOB_BANNER_MAIN", "YOUR_ADMOB_BANNER_UNIT_ID")
                        .addInterstitial("ADMOB_INTERSTITIAL_MAIN", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
                        .addRect("ADMOB_RECT_MAIN", "YOUR_ADMOB_RECT_UNIT_ID")
                        .addNative("ADMOB_NATIVE_MAIN", "YOUR_ADMOB_NATIVE_UNIT_ID"))
                .setDebug(false));
    }

    @Before
    public void initAds() {
        initAsMyApplication();
        // the counter of this test's application: nothing rated yet
        RateCounter.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdRequest request(String key) {
        return new AdRequestBuilder().unitId(key);
    }

    @Test
    public void backRatesOnceThenCloses() {
        AdManager.with(request("ADMOB_INTERSTITIAL_MAIN")).showRateDialogOrAd(activity, next);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateGiftDialog && rate.isShowing());
        ((ViewGroup) rate.findViewById(ViewIds.starsContainer)).getChildAt(2).performClick();
        // The third star only reveals the rating panel; the flow does not go on yet.
        assertEquals(View.VISIBLE, rate.findViewById(ViewIds.ratePanel).getVisibility());
        assertEquals(0, afterAd.get());
        // Confirming runs the continuation once.
        rate.findViewById(ViewIds.confirmButton).performClick();
        assertEquals(1, afterAd.get());

        // The second back does not show the rating dialog again, since the latest dialog is still
        // the first one, and the continuation runs straight away, raising the count to 2.
        AdManager.with(request("ADMOB_INTERSTITIAL_MAIN")).showRateDialogOrAd(activity, next);
        assertSame(rate, ShadowDialog.getLatestDialog());
        assertEquals(2, afterAd.get());
    }

    @Test
    public void highRatingOpensStorePage() {
        RateGiftDialog.showRateDialog(request("ADMOB_INTERSTITIAL_MAIN"), activity, next);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(ViewIds.starsContainer)).getChildAt(4).performClick();
        // The fifth star starts a view intent for the app's own store page and runs the
        // continuation once.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(1, afterAd.get());
    }
}
