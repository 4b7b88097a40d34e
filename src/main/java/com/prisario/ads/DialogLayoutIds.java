/*
 * Collects the layout resource ids that the ad dialogs inflate into one class of constants.
 */
package com.prisario.ads;

import photo.album.hd.gallery.quickpic.R;

/** Layouts of the ad dialogs. */
public final class DialogLayoutIds {
    public static final int adLayout = R.layout.dialog_confirm_ads;
    public static final int rateDialog = R.layout.dialog_rate_ads;
    public static final int loadingLayout = R.layout.dialog_loading_ads;
    public static final int progressLayout = R.layout.dialog_progress_ads;
}
