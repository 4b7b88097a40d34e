/*
 * Produces the AlertParams shared by the app's alert dialogs: full screen width, wrapped height,
 * cancelable, closable by touching outside, a dimmed background, and fixed title and message
 * sizes. All three buttons use the ColorManager color on a selector background. Each call builds a
 * new object, so one caller's changes do not reach another caller's config.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.prisario.gallery.group.ColorManager;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.SelectorUtil;
import com.lb.library.dialog.AlertParams;

import photo.album.hd.gallery.quickpic.R;

public final class DialogConfigs {
	public static AlertParams createDialogConfig(Activity context) {
		AlertParams config = new AlertParams();
		// Width is the screen width as DisplayUtil reports it when this runs; height wraps the
		// content.
		config.width = DisplayUtil.getScreenWidth(context);
		config.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		config.background = new ColorDrawable(Color.WHITE);
		config.cancelable = true;
		config.titleSize = DensityUtil.spToPx(context, 20.0F);
		config.messageSize = DensityUtil.spToPx(context, 16.0F);
		config.buttonSize = DensityUtil.spToPx(context, 14.0F);
		config.titleTypeface = Typeface.create("sans-serif-medium",
				Typeface.NORMAL);
		config.buttonTypeface = config.titleTypeface;
		config.canceledOnTouchOutside = true;
		config.dimAmount = 0.35f;
		config.messageColor = 0xFF666666;

		config.neutralBackground = SelectorUtil.createDefaultSelector();
		config.neutralTextColor = 0xFF1A9EF1;
		config.positiveBackground = SelectorUtil.createDefaultSelector();
		config.positiveTextColor = 0xFF1A9EF1;
		config.negativeBackground = SelectorUtil.createDefaultSelector();
		config.negativeTextColor = 0xFF1A9EF1;

		config.titleColor = 0xFF000000;
		config.titleColor = 0xFF333333;
		// Message text uses the same color as the title.
		config.messageColor = config.titleColor;

		config.background = context.getResources().getDrawable(
				R.drawable.dialog_fillet_bg);
		// All three buttons take the ColorManager color read once here, so a later color change
		// needs a newly built config.
		config.negativeTextColor = ColorManager.getInstance().getColor();
		config.neutralTextColor = config.negativeTextColor;
		config.positiveTextColor = config.negativeTextColor;

		config.negativeBackground = context.getResources().getDrawable(
				R.drawable.square_click_bg_selector);
		config.neutralBackground = context.getResources().getDrawable(
				R.drawable.square_click_bg_selector);
		config.positiveBackground = context.getResources().getDrawable(
				R.drawable.square_click_bg_selector);
		// getDimension returns pixels, so the final button size comes from this resource rather
		// than from the 14sp value set above.
		config.buttonSize = context.getResources().getDimension(
				R.dimen.font_size_small);
		config.autoDismiss = false;
		return config;
	}
}
