/*
 * Gathers the exit dialog's title, message and button text resource ids as constants for the ad
 * code.
 */
package com.prisario.ads;

import photo.album.hd.gallery.quickpic.R;

/** Texts of the exit confirm dialog. */
public final class StringIds {
    public static final int dialogTitle = R.string.ads_exit_title;
    public static final int dialogMessage = R.string.ads_exit_message;
    public static final int negativeButtonText = R.string.ads_cancel;
    public static final int positiveButtonText = R.string.ads_exit;
}
