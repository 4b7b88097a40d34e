/*
 * Builds and shows an alert-style dialog from an AlertParams, reusing a registered dialog with the
 * same tag when one exists. showOrCreate looks the tag up in the static registry inherited from
 * BaseDialog. Only on a miss does it construct a new dialog, whose base constructor registers it
 * and calls createContentView once to build the views. Those views form a vertical column of
 * optional title, message and custom view, then a right-aligned row holding whichever of the
 * neutral, positive and negative buttons have text.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;

public final class AlertDialog2 extends BaseDialog {
	private AlertDialog2(Context context, AlertParams params) {
		super(context, params);
	}
	
	/**
	 * Returns without showing anything when the activity is finishing. A dialog found under the
	 * same tag is shown as it was built, so params passed on a later call are not applied to it.
	 */
	public static void showOrCreate(Activity activity, AlertParams params) {
		if (activity.isFinishing()) {
			return;
		}
		String tag = params.getTag(activity);
		BaseDialog dialog = dialogs.get(tag);
		if (dialog == null) {
			// No registry put is needed here because BaseDialog's constructor stores the new
			// dialog under params.getTag(context).
			dialog = new AlertDialog2(activity, params);
		}
		dialog.show();
	}
	
	@Override
	protected final View createContentView(final Context context, DialogParams dParams) {
		// The cast holds because showOrCreate passes an AlertParams to the constructor, which
		// hands it back here.
		AlertParams params = (AlertParams) dParams;
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		// The column gets 24dp of top padding and no side padding, because each child sets its own
		// 24dp side margins.
		container.setPadding(0, DensityUtil.dp2px(getContext(), 24), 0, 0);
		
		// 标题
		if (params.title != null) {
			TextView textView = new TextView(context);
			textView.setTextColor(params.titleColor);
			// Sizes are applied as raw pixels (COMPLEX_UNIT_PX), so the sizes in AlertParams must
			// already be converted from dp or sp.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleSize);
			textView.setText(params.title);
			if (params.titleTypeface != null) {
				textView.setTypeface(params.titleTypeface);
			}
			textView.setSingleLine();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 0;
			lp.leftMargin = DensityUtil.dp2px(context, 24);
			lp.rightMargin = lp.leftMargin;
			// The title gets a 20dp gap beneath it, while the message and custom view below use
			// 24dp.
			lp.bottomMargin = DensityUtil.dp2px(context, 20);
			container.addView(textView, lp);
		}
		
		// Message
		if (params.message != null) {
			TextView textView = new TextView(context);
			textView.setTextColor(params.messageColor);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.messageSize);
			textView.setText(params.message);
			// Line spacing uses a multiplier of 1.2 with no extra pixels, so a 40px line becomes
			// 48px.
			textView.setLineSpacing(0, 1.2f); // 增加行间距
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 0;
			lp.leftMargin = DensityUtil.dp2px(context, 24);
			lp.rightMargin = lp.leftMargin;
			lp.bottomMargin = lp.rightMargin;
			container.addView(textView, lp);
		}
		
		// 自定义的View
		if (params.customView != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 0;
			lp.leftMargin = DensityUtil.dp2px(context, 24);
			lp.rightMargin = lp.leftMargin;
			lp.bottomMargin = lp.rightMargin;
			container.addView(params.customView, lp);
		}
		
		// The button row is built only when at least one of the three texts is non-null, so a
		// dialog with no buttons ends after the custom view.
		if (params.negativeText != null || params.neutralText != null
				|| params.positiveText != null) {
			// 按钮高度
			final int buttonHeight = DensityUtil.dp2px(getContext(), 36);
			// 按钮内边距
			final int pad = DensityUtil.dp2px(getContext(), 8);
			// 按钮外边距
			final int margin = DensityUtil.dp2px(getContext(), 8);
			// 最小宽度
			final int minWidth = DensityUtil.dp2px(getContext(), 64);

			// 按钮
			LinearLayout btnLayout = new LinearLayout(context);
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			// The row's 8dp left padding plus each button's 8dp right margin gives 8dp between
			// buttons and at both ends of the row.
			btnLayout.setPadding(margin, 0, 0, 0);
			// Buttons are pushed to the right and added neutral, positive, negative, so with all
			// three present they read left to right in that order.
			btnLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// The row is fixed at 36dp with 8dp above and below, and each button is MATCH_PARENT
			// in height, so every button is 36dp tall.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
			layoutParams.topMargin = margin;
			layoutParams.bottomMargin = margin;
			container.addView(btnLayout, layoutParams);

			if (params.neutralText != null) {
				TextView neutralButton = new TextView(context);
				neutralButton.setTextColor(params.neutralTextColor);
				neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonSize);
				neutralButton.setText(params.neutralText);
				// The allCaps form set here is the text shown, and AlertParams turns allCaps on by
				// default.
				neutralButton.setText(params.allCaps ? params.neutralText
						.toUpperCase() : params.neutralText);
				neutralButton.setSingleLine();
				neutralButton.setGravity(Gravity.CENTER);
				if (params.buttonTypeface != null) {
					neutralButton.setTypeface(params.buttonTypeface);
				}
				neutralButton.setPadding(pad, 0, pad, 0);
				// Short labels still take at least 64dp of width.
				neutralButton.setMinWidth(minWidth);
				ViewUtil.setBackground(neutralButton, params.neutralBackground);
				// Click handling is delegated to a listener built from this dialog and the params.
				neutralButton.setOnClickListener(new NeutralClickListener(this, params));
				LinearLayout.LayoutParams neutralParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				neutralParams.rightMargin = margin;
				btnLayout.addView(neutralButton, neutralParams);
			}
			if (params.positiveText != null) {
				TextView positiveButton = new TextView(context);
				positiveButton.setTextColor(params.positiveTextColor);
				positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonSize);
				positiveButton.setText(params.allCaps ? params.positiveText
						.toUpperCase() : params.positiveText);
				positiveButton.setSingleLine();
				if (params.buttonTypeface != null) {
					positiveButton.setTypeface(params.buttonTypeface);
				}
				positiveButton.setPadding(pad, 0, pad, 0);
				positiveButton.setMinWidth(minWidth);
				positiveButton.setGravity(Gravity.CENTER);
				ViewUtil.setBackground(positiveButton, params.positiveBackground);
				positiveButton.setOnClickListener(new PositiveClickListener(this, params));
				LinearLayout.LayoutParams positiveParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				positiveParams.rightMargin = margin;
				btnLayout.addView(positiveButton, positiveParams);
			}
			if (params.negativeText != null) {
				TextView negativeButton = new TextView(context);
				negativeButton.setTextColor(params.negativeTextColor);
				negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonSize);
				negativeButton.setText(params.negativeText);
				negativeButton.setSingleLine();
				if (params.buttonTypeface != null) {
					negativeButton.setTypeface(params.buttonTypeface);
				}
				// This allCaps-aware text replaces the text set a few lines above, so it is what
				// the button shows.
				negativeButton.setText(params.allCaps ? params.negativeText
						.toUpperCase() : params.negativeText);
				negativeButton.setPadding(pad, 0, pad, 0);
				negativeButton.setGravity(Gravity.CENTER);
				negativeButton.setMinWidth(minWidth);
				ViewUtil.setBackground(negativeButton, params.negativeBackground);
				negativeButton.setOnClickListener(new NegativeClickListener(this, params));
				LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				negativeParams.rightMargin = margin;
				btnLayout.addView(negativeButton, negativeParams);
			}
		}
		return container;
	}
}
