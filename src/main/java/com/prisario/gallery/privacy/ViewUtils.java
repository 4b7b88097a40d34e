/*
 * Shared view helpers: an id shift for right-to-left layouts, a 24dp slide icon, and a click
 * debounce.
 */
package com.prisario.gallery.privacy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.gallery.base.BaseActivity;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;

import photo.album.hd.gallery.quickpic.R;

public final class ViewUtils {

    private static long lastClickTime;

    public static int adjustForRtl(BaseActivity baseActivity, int imageViewId) {
        if (DisplayUtil.isRtl(baseActivity)) {
            // Returns 2 × id − 1 in right-to-left layouts, so 3 becomes 5 and 1 stays 1.
            return (imageViewId + (imageViewId - 1));
        }
        return imageViewId;
    }

    public static Drawable createSlideIcon(Context context) {
        Drawable result =  VectorDrawableCompat.create(context.getResources(), R.drawable.vector_setting_slide, context.getTheme());
        int size = DensityUtil.dp2px(context, 24.0F);
        // The bounds are set here so the icon draws as a 24dp square wherever it is placed.
        result.setBounds(0, 0, size, size);
        return result;
    }

    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime, so steady tapping cannot stretch the window.
        // For clicks at 0, 300 and 600 ms, the second is rejected and the third passes, since it
        // comes 600 ms after the first.
        if (now - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }
}
