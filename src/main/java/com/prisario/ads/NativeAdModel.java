/*
 * Keeps a small pool of native ads loaded through the Google Mobile Ads SDK and turns them into
 * ready-to-show views. loadAds sends one request per missing ad and counts the requests in
 * pendingLoads; the loaded callbacks append ads to the pool, and NativeAdListener decrements the
 * counter when a request ends. inflateAd takes the oldest pooled ad, binds its assets to a layout
 * inflated for its format, then calls loadAds to refill. setLoadingEnabled(false) empties the pool
 * and the counter, and callbacks arriving while loading is disabled drop their ads.
 */
package com.prisario.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.prisario.ads.admob.AdRequests;
import com.prisario.ads.core.AdUnitIds;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class NativeAdModel implements NativeAppInstallAd
        .OnAppInstallAdLoadedListener,
        NativeContentAd.OnContentAdLoadedListener {
    /**
     * FIFO pool of loaded ads: callbacks append at the end and inflateAd removes index 0, so the
     * oldest ad is shown first.
     */
    private final List ads = new LinkedList();
    /**
     * Target pool size, counting in-flight requests; zero turns loadAds into a no-op.
     */
    private int adCount = 1;
    /**
     * Off by default, so only content ads are requested until setAppInstallEnabled(true) is
     * called.
     */
    private boolean appInstallEnabled;
    private String adUnitId;
    private Context context;
    private boolean loadingEnabled = true;
    /**
     * Requests sent but not yet finished; loadAds increments it, NativeAdListener decrements it,
     * and it is subtracted when sizing new requests.
     */
    AtomicInteger pendingLoads = new AtomicInteger();

    public NativeAdModel(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    /**
     * Returns a view for the oldest pooled ad, or null when the pool is empty or the ad is of
     * neither known format; both layout ids are needed because the pooled ad's format decides
     * which one is inflated.
     */
    public final NativeAdView inflateAd(int appInstallAdLayoutId, int contentAdLayoutId) {
        NativeAd ad = null;
        NativeAppInstallAdView appInstallAdView = null;
        NativeContentAdView contentAdView = null;

        if (this.ads.size() > 0) {
            ad = (NativeAd) this.ads.remove(0);
            if (ad != null) {
                if (ad instanceof NativeAppInstallAd) {
                    appInstallAdView = new NativeAppInstallAdView(this.context);
                    // The inflated layout is wrapped in the SDK's ad view with width MATCH_PARENT
                    // (-1) and height WRAP_CONTENT (-2).
                    appInstallAdView.addView(LayoutInflater.from(this.context).inflate
                            (appInstallAdLayoutId, null), new FrameLayout.LayoutParams(-1, -2));
                    NativeAppInstallAdView appInstallAdView2 = appInstallAdView;
                    NativeAppInstallAd appInstallAd = (NativeAppInstallAd) ad;
                    // Asset views are looked up by shared ids and may be null when the given
                    // layout lacks them; each fill step below checks for null.
                    ImageView appIconView = appInstallAdView2.findViewById(ViewIds.adImage);
                    ImageView iconView = appInstallAdView2.findViewById(ViewIds.adIcon);
                    TextView titleView = appInstallAdView2.findViewById(ViewIds.adHeadline);
                    TextView bodyView = appInstallAdView2.findViewById(ViewIds.adBody);
                    TextView callToActionButtonView = appInstallAdView2.findViewById(ViewIds.adCallToAction);
                    TextView storeView = appInstallAdView2.findViewById(ViewIds.adStore);
                    TextView priceView = appInstallAdView2.findViewById(ViewIds.adPrice);
                    RatingBar ratingBar = appInstallAdView2.findViewById(ViewIds.adStarRating);
                    // Each asset view is registered with the ad view so the SDK knows which view
                    // shows which asset.
                    appInstallAdView2.setImageView(appIconView);
                    appInstallAdView2.setHeadlineView(titleView);
                    appInstallAdView2.setBodyView(bodyView);
                    appInstallAdView2.setCallToActionView(callToActionButtonView);
                    appInstallAdView2.setPriceView(priceView);
                    appInstallAdView2.setStoreView(storeView);
                    appInstallAdView2.setStarRatingView(ratingBar);
                    // Only the first image is shown: the view found under adImage takes it, while
                    // the view under adIcon takes the icon drawable.
                    List images = appInstallAd.getImages();
                    if (images.size() > 0 && appIconView != null) {
                        appIconView.setImageDrawable(((NativeAd.Image) images.get(0)).getDrawable());
                    }
                    if (appInstallAd.getIcon() != null && iconView != null) {
                        iconView.setImageDrawable(appInstallAd.getIcon().getDrawable());
                    }
                    // A missing text asset makes its view INVISIBLE rather than GONE, so the
                    // layout keeps its space and does not shift.
                    if (titleView != null) {
                        if (appInstallAd.getHeadline() == null) {
                            titleView.setVisibility(View.INVISIBLE);
                        } else {
                            titleView.setText(appInstallAd.getHeadline());
                            titleView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (bodyView != null) {
                        if (appInstallAd.getBody() == null) {
                            bodyView.setVisibility(View.INVISIBLE);
                        } else {
                            bodyView.setText(appInstallAd.getBody());
                            bodyView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (callToActionButtonView != null) {
                        if (appInstallAd.getCallToAction() == null) {
                            callToActionButtonView.setVisibility(View.INVISIBLE);
                        } else {
                            callToActionButtonView.setText(appInstallAd.getCallToAction());
                            callToActionButtonView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (priceView != null) {
                        if (appInstallAd.getPrice() == null) {
                            priceView.setVisibility(View.INVISIBLE);
                        } else {
                            priceView.setText(appInstallAd.getPrice());
                            priceView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (storeView != null) {
                        if (appInstallAd.getStore() == null) {
                            storeView.setVisibility(View.INVISIBLE);
                        } else {
                            storeView.setText(appInstallAd.getStore());
                            storeView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (ratingBar != null) {
                        // The star rating is a Double, unboxed to float for the RatingBar.
                        if (appInstallAd.getStarRating() == null) {
                            ratingBar.setVisibility(View.INVISIBLE);
                        } else {
                            ratingBar.setRating(appInstallAd.getStarRating().floatValue());
                            ratingBar.setVisibility(View.VISIBLE);
                        }
                    }
                    appInstallAdView = appInstallAdView2;
                    // setNativeAd comes last, after every asset view is registered and filled.
                    appInstallAdView2.setNativeAd(appInstallAd);
                } else if (ad instanceof NativeContentAd) {
                    contentAdView = new NativeContentAdView(this.context);
                    contentAdView.addView(LayoutInflater.from(this.context).inflate(contentAdLayoutId,
                            null), new FrameLayout.LayoutParams(-1, -2));
                    NativeContentAdView contentAdView2 = contentAdView;
                    NativeContentAd contentAd = (NativeContentAd) ad;
                    // Content ads use the same id set minus price, store and rating, plus a logo
                    // and an advertiser line.
                    ImageView imageView = contentAdView2.findViewById(ViewIds.adImage);
                    TextView headlineView = contentAdView2.findViewById(ViewIds.adHeadline);
                    TextView bodyView2 = contentAdView2.findViewById(ViewIds.adBody);
                    TextView callToActionButtonView2 = contentAdView2.findViewById(ViewIds.adCallToAction);
                    ImageView logoView = contentAdView2.findViewById(ViewIds.adLogo);
                    TextView advertiserView = contentAdView2.findViewById(ViewIds.adAdvertiser);
                    contentAdView2.setImageView(imageView);
                    contentAdView2.setHeadlineView(headlineView);
                    contentAdView2.setBodyView(bodyView2);
                    contentAdView2.setCallToActionView(callToActionButtonView2);
                    contentAdView2.setLogoView(logoView);
                    contentAdView2.setAdvertiserView(advertiserView);
                    List images2 = contentAd.getImages();
                    if (images2.size() > 0 && imageView != null) {
                        imageView.setImageDrawable(((NativeAd.Image) images2.get(0)).getDrawable());
                    }
                    if (headlineView != null) {
                        if (contentAd.getHeadline() == null) {
                            headlineView.setVisibility(View.INVISIBLE);
                        } else {
                            headlineView.setText(contentAd.getHeadline());
                            headlineView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (bodyView2 != null) {
                        if (contentAd.getBody() == null) {
                            bodyView2.setVisibility(View.INVISIBLE);
                        } else {
                            bodyView2.setText(contentAd.getBody());
                            bodyView2.setVisibility(View.VISIBLE);
                        }
                    }
                    if (callToActionButtonView2 != null) {
                        if (contentAd.getCallToAction() == null) {
                            callToActionButtonView2.setVisibility(View.INVISIBLE);
                        } else {
                            callToActionButtonView2.setText(contentAd.getCallToAction());
                            callToActionButtonView2.setVisibility(View.VISIBLE);
                        }
                    }
                    if (advertiserView != null) {
                        if (contentAd.getAdvertiser() == null) {
                            advertiserView.setVisibility(View.INVISIBLE);
                        } else {
                            advertiserView.setText(contentAd.getAdvertiser());
                            advertiserView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (logoView != null) {
                        if (contentAd.getLogo() == null) {
                            logoView.setVisibility(View.INVISIBLE);
                        } else {
                            logoView.setImageDrawable(contentAd.getLogo().getDrawable());
                            logoView.setVisibility(View.VISIBLE);
                        }
                    }
                    contentAdView = contentAdView2;
                    contentAdView2.setNativeAd(contentAd);
                }
            }
        }
        // Refills the pool whether or not an ad was taken, so a call on an empty pool still starts
        // requests.
        loadAds();
        // At most one of the two views is non-null, since each ad takes only one branch.
        return contentAdView != null ? contentAdView : appInstallAdView;
    }

    /**
     * Tops the pool up to adCount by sending one request per missing ad; nothing happens when
     * adCount is zero or loading is disabled.
     */
    public final void loadAds() {
        if (this.adCount != 0 && this.loadingEnabled) {
            // Request only as many ads as are neither loaded nor in flight
            int leftCount = this.adCount - this.pendingLoads.get() - this.ads.size();
            // For example, adCount 3 with 1 request in flight and 1 pooled ad gives 3 - 1 - 1 = 1
            // request; with 2 pooled and 1 in flight it gives 0, and nothing is sent.
            if (leftCount > 0) {
                for (int i = leftCount; i > 0; i--) {
                    Logger.errorWithTag("NativeModel", "load()");
                    if (this.loadingEnabled) {
                        try {
                            Logger.errorWithTag("NativeModel", "load() allowed");
                            // A fresh AdLoader is built per request, each with its own
                            // NativeAdListener, whose load or failure callback decrements the
                            // counter for that request.
                            AdLoader.Builder builder = new AdLoader.Builder(this.context, AdUnitIds
                                    .resolve(this.adUnitId));
                            // This model is the loaded listener for both formats; the app-install
                            // format is registered only when enabled.
                            if (this.appInstallEnabled) {
                                builder.forAppInstallAd(this);
                            }
                            builder.forContentAd(this);
                            builder.withAdListener(new NativeAdListener(this));
                            NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions
                                    .Builder();
                            // Video ads are set to start with sound on.
                            nativeAdOptionsBuilder.setVideoOptions(new VideoOptions.Builder()
                                    .setStartMuted(false).build());
                            builder.withNativeAdOptions(nativeAdOptionsBuilder.build());
                            AdLoader adLoader = builder.build();
                            adLoader.loadAd(AdRequests.create());
                            // The counter rises only after loadAd returns; a request that throws
                            // is printed and not counted, so the next loadAds call can send it
                            // again.
                            this.pendingLoads.incrementAndGet();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes effect on the next loadAds call; lowering it does not drop pooled ads or cancel
     * requests already sent.
     */
    public final void setAdCount(int count) {
        this.adCount = count;
    }

    public final void setAppInstallEnabled(boolean enabled) {
        this.appInstallEnabled = enabled;
    }

    /**
     * Disabling empties the pool and zeroes the in-flight count; enabling again sends nothing
     * until loadAds or inflateAd runs.
     */
    public final void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
        if (!this.loadingEnabled) {
            this.ads.clear();
            this.pendingLoads.set(0);
        }
    }

    @Override
    public final void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        Logger.errorWithTag("NativeModel", "onAppInstallAdLoaded");
        // Ads arriving while loading is disabled are discarded, so a late callback after a disable
        // leaves the pool empty.
        if (this.loadingEnabled) {
            this.ads.add(nativeAppInstallAd);
        }
    }

    @Override
    public final void onContentAdLoaded(NativeContentAd nativeContentAd) {
        Logger.errorWithTag("NativeModel", "onContentAdLoaded");
        if (this.loadingEnabled) {
            this.ads.add(nativeContentAd);
        }
    }
}
