/*
 * Collects the view ids that the ad code looks up inside inflated layouts, in three groups: native
 * ad views, the confirm dialog and the rate dialog. Each constant is copied from the app's R.id,
 * so a layout must declare the same ids for lookups to find its views.
 */
package com.prisario.ads;

import photo.album.hd.gallery.quickpic.R;

/** View ids of the native ad layouts and of the ad dialogs. */
public final class ViewIds {
    // native ad assets
    public static final int adImage = R.id.ads_native_image;
    /**
     * The native ad ids are separate from the dialog ids, so one layout may hold both an ad and
     * dialog views without clashes.
     */
    public static final int adIcon = R.id.ads_native_icon;
    public static final int adHeadline = R.id.ads_native_headline;
    public static final int adBody = R.id.ads_native_body;
    public static final int adCallToAction = R.id.ads_native_call_to_action;
    public static final int adStore = R.id.ads_native_store;
    public static final int adPrice = R.id.ads_native_price;
    public static final int adStarRating = R.id.ads_native_star_rating;
    public static final int adLogo = R.id.ads_native_logo;
    public static final int adAdvertiser = R.id.ads_native_advertiser;
    // confirm dialog
    public static final int dialogTitle = R.id.ads_dialog_title;
    public static final int dialogMessage = R.id.ads_dialog_message;
    public static final int negativeButton = R.id.ads_dialog_negative;
    public static final int positiveButton = R.id.ads_dialog_positive;
    /**
     * contentLayout and contentContainer are separate ids, so code can find the outer content view
     * and the inner container on their own.
     */
    public static final int contentLayout = R.id.ads_dialog_content_layout;
    public static final int contentContainer = R.id.ads_dialog_content_container;
    // rate dialog
    public static final int giftStub = R.id.ads_gift_stub;
    public static final int giftPanel = R.id.ads_gift_panel;
    public static final int giftContainer = R.id.ads_gift_container;
    public static final int giftIcon = R.id.ads_gift_icon;
    public static final int giftBadge = R.id.ads_gift_badge;
    public static final int giftName = R.id.ads_gift_name;
    /**
     * The ids from starsContainer to confirmButton belong to the rating part of the rate dialog,
     * while the gift ids above belong to its gift part.
     */
    public static final int starsContainer = R.id.ads_rate_stars;
    public static final int ratePanel = R.id.ads_rate_panel;
    public static final int checkBoxContainer = R.id.ads_rate_check_container;
    public static final int checkBox = R.id.ads_rate_check;
    public static final int confirmButton = R.id.ads_rate_confirm;
}
