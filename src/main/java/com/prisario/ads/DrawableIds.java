/*
 * Collects the drawable resource ids used by the rate dialog as constants, so the ad code needs no
 * direct reference to R.drawable.
 */
package com.prisario.ads;

import photo.album.hd.gallery.quickpic.R;

/** Images of the rate dialog. */
public final class DrawableIds {
    public static final int checkBoxOff = R.drawable.check_off_ads;
    public static final int checkBoxOn = R.drawable.check_on_ads;
    public static final int giftBadgeNew = R.drawable.badge_new_ads;
    public static final int giftBadgeHot = R.drawable.badge_hot_ads;
    public static final int dialogBackground = R.drawable.dialog_bg_ads;
}
