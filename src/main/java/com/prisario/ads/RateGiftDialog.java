/*
 * Rate dialog shown by AdManager.showRateDialogOrAd and held in a static instance, so
 * dismissCurrent can close it from anywhere. Building the dialog raises the stored rate count and
 * may add a panel of gift entries. It wires the star row through RateStarsController and, when
 * splashEnabled is on, shows a checkbox that marks the app as rated if it is selected at confirm.
 * Widgets are colored with the configured primary color. A star choice below three reveals a
 * hidden panel, while three or more opens the store listing and runs the callback. The confirm
 * button dismisses the dialog and then either runs the callback or hands it to an exit
 * interstitial.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.ads.core.request.AdRequest;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftSource;
import com.prisario.appwall.image.IconLoader;
import com.prisario.appwall.util.LinkUtil;

import java.util.List;
import java.util.Random;

/**
 * 评分弹框管理类
 */
public final class RateGiftDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, RateListener {
	private Activity activity;
	private Runnable callback;
	private static RateGiftDialog instance;
	private boolean hasGifts;
	private ImageView checkBox;
	private View ratePanel;
	/**
	 * Request that the confirm button uses again to try an exit interstitial; it may be null.
	 */
	private AdRequest config;

	private RateGiftDialog(AdRequest config, Activity activity, Runnable callback) {
		super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
		this.config = config;
		this.callback = callback;
		hasGifts = false; // 初始化状态
		this.activity = activity; // 获取Activity对象
		setContentView(DialogLayoutIds.rateDialog); // 设置页面布局

		// The count goes up on every construction, so it tracks how many times the dialog has been
		// built.
		int count = RateCounter.getInstance().getCount() + 1; // 获取评分计数器
		RateCounter.getInstance().setCount(count);

		// Gifts are never offered for counts 1 to 3, are offered half the time for 4 to 7, and are
		// always offered from 8 on, provided the filtered list is not empty.
		if (count > 3 && (count >= 8 || new Random().nextInt(2) == 0)) {
			GiftSource giftSource = AppWallManager.getInstance().getGiftSource();
			if (giftSource != null) {
				List list = giftSource.getGifts(new GiftFilter(this));
				if (!list.isEmpty()) {
					ViewStub viewStub = findViewById(ViewIds.giftStub);
					View giftPanel;
					// A ViewStub that still has a parent has not been inflated yet. After
					// inflation the stub is gone from the tree, so the inflated panel is looked up
					// by its own id instead.
					if (viewStub != null && viewStub.getParent() != null) {
						giftPanel = viewStub.inflate();
					} else {
						giftPanel = findViewById(ViewIds.giftPanel);
					}
					if (giftPanel != null) {
						hasGifts = true;
						// with(null) is used only to reach the shared config, but it also clears
						// any pending request on the manager.
						int primaryColor = AdManager.with(null).getConfig().getPrimaryColor(); // 获取主颜色
						float topCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
								getContext().getResources().getDisplayMetrics());
						GradientDrawable backDrawable = new GradientDrawable();
						backDrawable.setColor(primaryColor);
						// Corner radii come as x,y pairs for top-left, top-right, bottom-right and
						// bottom-left, so only the two top corners are rounded by 4 dp.
						backDrawable.setCornerRadii(new float[] { topCornerRadius, topCornerRadius, topCornerRadius, topCornerRadius, 0, 0, 0, 0 }); // 圆角
						giftPanel.setBackgroundDrawable(backDrawable);
						bindGifts(list, (ViewGroup) giftPanel.findViewById(ViewIds.giftContainer));
					}
				}
			}
		}

		ViewGroup starsContainer = findViewById(ViewIds.starsContainer);
		RateStarsController starsController = new RateStarsController(starsContainer);
		starsController.setListener(this);
		ratePanel = findViewById(ViewIds.ratePanel);
		// The panel stays hidden until onRateSelected gets a rating below 3.
		ratePanel.setVisibility(View.INVISIBLE);
		boolean splashEnabled = AdManager.with(null).getConfig().isSplashEnabled();

		View checkBoxContainer = findViewById(ViewIds.checkBoxContainer);
		checkBox = checkBoxContainer.findViewById(ViewIds.checkBox);
		checkBox.setSelected(false);
		// Without splash the checkbox row is removed, so the box stays unselected and confirm
		// never marks the app as rated through it.
		if (!splashEnabled) {
			checkBoxContainer.setVisibility(View.GONE);
		} else {
			int primaryColor = AdManager.with(null).getConfig().getPrimaryColor();
			Drawable checkedIcon = getContext().getResources().getDrawable(DrawableIds.checkBoxOff);
			Drawable checkedOnIcon = getContext().getResources().getDrawable(DrawableIds.checkBoxOn);
			// The lighting filter multiplies the checked icon's colors by the primary color,
			// tinting only that icon.
			checkedOnIcon.setColorFilter(new LightingColorFilter(primaryColor, 1));
			int[] onState = new int[0];
			int[] offState = new int[] { android.R.attr.state_selected };
			StateListDrawable stateDrawable = new StateListDrawable();
			// A StateListDrawable uses the first entry whose states match, so the entry for the
			// array holding state_selected must come first. The empty array matches every state
			// and acts as the fallback for the unselected icon.
			stateDrawable.addState(offState, checkedOnIcon);
			stateDrawable.addState(onState, checkedIcon);
			stateDrawable.setState(onState);
			checkBox.setImageDrawable(stateDrawable);
			checkBoxContainer.setOnClickListener(this);
		}

		int primaryColor = AdManager.with(null).getConfig().getPrimaryColor();
		TextView confirmButton = findViewById(ViewIds.confirmButton);
		confirmButton.setTextColor(primaryColor);
		confirmButton.setOnClickListener(this);
		setOnDismissListener(this);
	}

	/** 取消当前弹框对话 */
	public static void dismissCurrent() {
		// Errors from dismiss are printed and swallowed, and the field is cleared in finally
		// whatever happens.
		try {
			if (instance != null) {
				instance.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			instance = null;
		}
	}

	public final static void showRateDialog(AdRequest config, Activity activity, Runnable callback) {
		// Nothing is shown for a missing or finishing activity, and the callback is not run in
		// that case either.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// A new dialog replaces the static reference without dismissing any earlier one.
		instance = new RateGiftDialog(config, activity, callback);
		instance.show();
	}

	/** 绑定礼物 */
	private void bindGifts(List entityList, ViewGroup giftContainer) {
		int dataSize = entityList.size();
		int viewSize = giftContainer.getChildCount();
		// Child views beyond the gift list are made invisible rather than gone, so the row keeps
		// its slots. Gifts beyond the child count are not shown.
		for (int index = 0; index < viewSize; index++) {
			if (index >= dataSize) {
				giftContainer.getChildAt(index).setVisibility(View.INVISIBLE);
				continue;
			}
			GiftEntity gift = (GiftEntity) entityList.get(index);
			View giftView = giftContainer.getChildAt(index);
			ImageView icon = giftView.findViewById(ViewIds.giftIcon);
			ImageView cornerIcon = giftView.findViewById(ViewIds.giftBadge);
			TextView name = giftView.findViewById(ViewIds.giftName);
			// The badge reads new for show counts 0 and 1 and hot for 2 to 4. It is hidden from 5
			// on, or once the gift is installed or clicked.
			if (!gift.isInstalled() && !gift.isClicked() && gift.getShowCount() < 5) {
				cornerIcon.setVisibility(View.VISIBLE);
				cornerIcon.setImageResource(gift.getShowCount() < 2 ? DrawableIds.giftBadgeNew : DrawableIds.giftBadgeHot);
			} else {
				cornerIcon.setVisibility(View.GONE);
			}
			name.setText(gift.getName());
			IconLoader.loadIcon(icon, gift.getIconPath());
			// onClick opens the entity stored in this tag when the gift view is tapped.
			giftView.setTag(gift);
			giftView.setOnClickListener(this);
		}
	}

	@Override
	public final void onRateSelected(int rating) {
		RateCounter.getInstance().markRated();
		// Ratings are 0-based star indexes from RateStarsController, so below 3 means one of the
		// first three stars. Those keep the dialog open and show the panel instead of opening the
		// store.
		if (rating < 3) {
			ratePanel.setVisibility(View.VISIBLE);
			return;
		}
		// Every rating is recorded first. Three stars or more opens the app's store listing,
		// dismisses the dialog and runs the callback.
		LinkUtil.openLink(getContext(), "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
		dismissCurrent();
		callback.run();
	}

	@Override
	public final void onClick(View view) {
		int clickId = view.getId();
		if (ViewIds.checkBoxContainer == clickId) {
			checkBox.setSelected(!checkBox.isSelected());
		} else if (ViewIds.confirmButton == clickId) {
			dismissCurrent();
			if (checkBox.isSelected()) {
				RateCounter.getInstance().markRated();
			}
			// With nativeAdOnly off, the callback runs directly. With it on, an exit interstitial
			// is tried with the saved request; the callback runs here only if that attempt fails,
			// otherwise the exit interstitial flow receives it.
			if (!AdManager.with(config).getConfig().isNativeAdOnly() || !AdManager.with(config).showExitInterstitial(activity, callback)) {
				callback.run();
			}
		} else {
			// Any other clicked view is treated as a gift and ignored unless its tag holds a
			// GiftEntity.
			if (view.getTag() == null || !(view.getTag() instanceof GiftEntity)) {
				return;
			}
			GiftEntity giftEntity = (GiftEntity) view.getTag();
			AppWallManager.getInstance().openGift(giftEntity);
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Clears the static reference however the dialog closes, including a back press or a touch
		// outside it.
		instance = null;
	}

	@Override
	public final void show() {
		super.show();
		if (getWindow() != null) {
			Window dialogWindow = getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			// Width in inches: 1080 px at 420 dpi gives about 2.57, which falls in the third band and
			// gives a 0.8 portrait width, that is 864 px.
			float phoneSize = (float) metrics.widthPixels / metrics.densityDpi;
			int screenWidth = metrics.widthPixels;
			boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

			float widthRatio;
			// Width bands in inches are up to 2.0, 2.25, 3.75 and 4.8, then anything above, each
			// narrowing the dialog; landscape always takes a smaller share than portrait.
			if (phoneSize <= 2.0f) {
				widthRatio = isLandscape ? 0.7f : 0.9f;
			} else if (phoneSize <= 2.25f) {
				widthRatio = isLandscape ? 0.68f : 0.88f;
			} else if (phoneSize <= 3.75f) {
				widthRatio = isLandscape ? 0.62f : 0.8f;
			} else if (phoneSize <= 4.8f) {
				widthRatio = isLandscape ? 0.6f : 0.7f;
			} else {
				widthRatio = isLandscape ? 0.5f : 0.6f;
			}

			// The width is a share of the full screen width in pixels, and the height wraps the
			// content.
			attributes.width = (int) (widthRatio * screenWidth);
			attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			attributes.horizontalMargin = 0.0f;
			attributes.dimAmount = 0.5f;
			dialogWindow.setAttributes(attributes);
			dialogWindow.setBackgroundDrawableResource(DrawableIds.dialogBackground);
		}
	}
}
