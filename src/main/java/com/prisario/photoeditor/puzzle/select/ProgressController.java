/*
 * Builds one progress-dialog configuration when the controller is constructed and reuses it on
 * every call. showProgress hands the activity and that configuration to ProgressDialogHelper.show,
 * and hideProgress passes only the activity to ProgressDialogHelper.dismiss. The constructor sets
 * a base style first and then reassigns several of its fields. For each field that is set twice,
 * the later value is the one the dialog gets.
 */
package com.prisario.photoeditor.puzzle.select;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.prisario.photoeditor.AppConstants;
import com.lb.library.DensityUtil;
import com.lb.library.progress.ProgressConfig;
import com.lb.library.progress.ProgressDialogHelper;

public final class ProgressController
{
    private Activity activity;
    private ProgressConfig progressConfig;

    public ProgressController(Activity paramActivity)
    {
        activity = paramActivity;

        progressConfig = new ProgressConfig();
        progressConfig.progressSize = DensityUtil.dp2px(paramActivity, 56.0F);
        // The width is computed once, from the 56 dp size. Reassigning progressSize to 36 dp
        // further down leaves the width unchanged. At a density of 2, for example, progressSize is
        // first 112 px and width is 336 px. progressSize then drops to 72 px, while width stays at
        // 336 px.
        progressConfig.width = progressConfig.progressSize * 3;
        progressConfig.height = -2;

        GradientDrawable localGradientDrawable = new GradientDrawable();
        localGradientDrawable.setCornerRadius(DensityUtil.dp2px(paramActivity, 8.0F));
        localGradientDrawable.setColor(1073741824);
        progressConfig.background = localGradientDrawable;
        progressConfig.showMessage = true;
        progressConfig.textSize = DensityUtil.sp2px(paramActivity, 18.0F);
        // This single spacing value goes to all four paddings and to the text margin, so they stay
        // equal.
        int i = DensityUtil.dp2px(paramActivity, 12.0F);
        progressConfig.paddingLeft = i;
        progressConfig.paddingTop = i;
        progressConfig.paddingRight = i;
        progressConfig.paddingBottom = i;
        progressConfig.textMargin = i;
        progressConfig.animationDuration = 800;
        progressConfig.interpolator = new AccelerateDecelerateInterpolator();
        progressConfig.animationType = 1;
        progressConfig.cancelable = false;
        progressConfig.cancelOnTouchOutside = false;
        // Override the base style: transparent background, smaller indicator, cancelable
        progressConfig.progressDrawable = paramActivity.getResources().getDrawable(AppConstants.progress_drawable);
        progressConfig.background = new ColorDrawable(0);
        progressConfig.progressSize = DensityUtil.dp2px(paramActivity, 36.0F);
        // This cancelable = true replaces the false set above, and cancelOnTouchOutside stays
        // false.
        progressConfig.cancelable = true;
        progressConfig.dimAmount = 0.35F;
    }

    public final void showProgress()
    {
        ProgressDialogHelper.show(activity, progressConfig);
    }

    public final void hideProgress()
    {
        ProgressDialogHelper.dismiss(activity);
    }
}
