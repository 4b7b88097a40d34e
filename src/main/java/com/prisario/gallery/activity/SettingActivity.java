/*
 * Settings screen whose switches mirror static fields of Settings2: a tap normally flips the
 * in-memory value, saves it through AppSettings and updates the switch's selected state. The two
 * duration rows open a numeric dialog whose confirm button goes to TimeInputConfirmListener, which
 * writes back into playTimeText or autoPlayTimeText. onCreate sets each switch and label from
 * Settings2 and records the starting hidePic and hideVideo values. onDestroy compares against
 * those values and posts a DataChangeEvent only if either one changed.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.DialogConfigs;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.lb.library.DrawableStates;
import com.lb.library.KeyboardUtil;
import com.lb.library.dialog.AlertDialog2;
import com.lb.library.dialog.AlertParams;

import photo.album.hd.gallery.quickpic.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout slideTimeView;
	private LinearLayout autoSlideView;

	private ImageView hidePicSwitch;
	private ImageView hideVideoSwitch;
	private ImageView showPicTimeSwitch;
	private ImageView showPicAddrSwitch;

	private ImageView autoSlideSwitch;

	/**
	 * Package-visible so that TimeInputConfirmListener can show the newly confirmed durations.
	 */
	TextView playTimeText;
	TextView autoPlayTimeText;
	/**
	 * Snapshots taken in onCreate; onDestroy compares them with Settings2 to decide whether to
	 * post a DataChangeEvent.
	 */
	private boolean initialHidePic;
	private boolean initialHideVideo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slide_time_view:
			showTimeInputDialog(false);
			break;
		case R.id.auto_slide_view:
			showTimeInputDialog(true);
			break;
		case R.id.hide_pic_switch:
			boolean oldHidePic = hidePicSwitch.isSelected();
			// Each toggle goes by the switch's current look, and the new value is the opposite of
			// isSelected. If hidePic is false and the switch is unselected, !false is true and
			// differs, so hidePic becomes true, is persisted and the switch turns selected. If
			// Settings2 already holds the opposite value, nothing changes, not even the switch.
			if (Settings2.hidePic != !oldHidePic) {
				Settings2.hidePic = !oldHidePic;
				AppSettings.getInstance().setHidePic(Settings2.hidePic);
				hidePicSwitch.setSelected(Settings2.hidePic);
			}
			break;
		case R.id.hide_video_switch:
			boolean oldHideVideo = hideVideoSwitch.isSelected();
			if (Settings2.hideVideo != !oldHideVideo) {
				Settings2.hideVideo = !oldHideVideo;
				AppSettings.getInstance().setHideVideo(Settings2.hideVideo);
				hideVideoSwitch.setSelected(Settings2.hideVideo);
			}
			break;
		case R.id.show_pic_time_switch:
			boolean oldShowPicTime = showPicTimeSwitch.isSelected();
			if (Settings2.showPicTime != !oldShowPicTime) {
				Settings2.showPicTime = !oldShowPicTime;
				AppSettings.getInstance().setShowPicTime(Settings2.showPicTime);
				showPicTimeSwitch.setSelected(Settings2.showPicTime);
			}
			break;
		case R.id.show_pic_addr_switch:
			boolean oldShowPicAddr = showPicAddrSwitch.isSelected();
			if (Settings2.showPicAddr != !oldShowPicAddr) {
				Settings2.showPicAddr = !oldShowPicAddr;
				AppSettings.getInstance().setShowPicAddr(Settings2.showPicAddr);
				showPicAddrSwitch.setSelected(Settings2.showPicAddr);
			}
			break;
		case R.id.auto_slide_switch:
			boolean oldAutoSlide = autoSlideSwitch.isSelected();
			if (Settings2.autoSlide != !oldAutoSlide) {
				Settings2.autoSlide = !oldAutoSlide;
				AppSettings.getInstance().setAutoSlide(Settings2.autoSlide);
				// Turning auto slide on also reveals the row that edits its duration; turning it
				// off hides that row with GONE, so the row takes no space.
				if (Settings2.autoSlide) {
					autoSlideView.setVisibility(View.VISIBLE);
				} else {
					autoSlideView.setVisibility(View.GONE);
				}

				autoSlideSwitch.setSelected(Settings2.autoSlide);
			}
			break;
		}
	}

	/**
	 * One dialog serves both durations: confirm sits on the negative button and cancel on the
	 * neutral one. autoSlide picks the title, hint, prefilled value and length cap.
	 */
	private void showTimeInputDialog(boolean autoSlide) {
		AlertParams builder = DialogConfigs.createDialogConfig(this);
		builder.customView = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
		builder.negativeText = getString(R.string.confirm);
		builder.neutralText = getString(R.string.cancel);
		final EditText editText = builder.customView.findViewById(R.id.dialog_edittext);
		Drawable editDrawable = getResources().getDrawable(R.drawable.dialog_edit_selector);
		editDrawable.setColorFilter(ColorManager.getInstance().createColorFilter());
		editText.setBackgroundDrawable(editDrawable);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Length cap is one character for slide time and six for auto slide, which keeps the later
		// parseInt input short.
		int lenth = 1;
		if (autoSlide) {
			builder.title = getString(R.string.setting_set_auto_play_time);
			editText.setHint(R.string.setting_set_play_auto_time_hint);
			editText.setText("" + Settings2.autoSlideTime);
			lenth = 6;
		} else {
			builder.title = getString(R.string.setting_set_play_time);
			editText.setText("" + Settings2.slideTime);
			editText.setHint(R.string.setting_set_play_time_hint);
		}
		InputFilter[] filters = { new InputFilter.LengthFilter(lenth) };
		editText.setFilters(filters);
		editText.setSelectAllOnFocus(true);
		KeyboardUtil.showKeyboard(editText, this);
		builder.negativeListener = new TimeInputConfirmListener(this, editText, autoSlide);
		AlertDialog2.showOrCreate(this, builder);
	}

	/**
	 * Returns a fresh StateListDrawable on each call, because drawable state belongs to one
	 * instance and five ImageViews sharing one would disturb each other's on/off look. The tinted
	 * on-vector is added first because StateListDrawable uses the first entry that matches.
	 */
	private Drawable createSwitchDrawable(int color) {
		VectorDrawableCompat drawable1 = VectorDrawableCompat.create(getResources(), R.drawable.vector_switch_on, getTheme());
		DrawableCompat.setTint(drawable1, color);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(DrawableStates.SELECTED, drawable1);
		drawable.addState(DrawableStates.NORMAL, VectorDrawableCompat.create(getResources(), R.drawable.vector_switch_off, getTheme()));
		drawable.setState(DrawableStates.NORMAL);

		return drawable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);

		((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupWithTitleRes(this, R.string.setting);

		slideTimeView = findViewById(R.id.slide_time_view);
		autoSlideView = findViewById(R.id.auto_slide_view);

		hidePicSwitch = findViewById(R.id.hide_pic_switch);
		hideVideoSwitch = findViewById(R.id.hide_video_switch);
		showPicTimeSwitch = findViewById(R.id.show_pic_time_switch);
		showPicAddrSwitch = findViewById(R.id.show_pic_addr_switch);

		autoSlideSwitch = findViewById(R.id.auto_slide_switch);

		int color = ColorManager.getInstance().getColor();
		hidePicSwitch.setImageDrawable(createSwitchDrawable(color));
		hideVideoSwitch.setImageDrawable(createSwitchDrawable(color));
		showPicTimeSwitch.setImageDrawable(createSwitchDrawable(color));
		showPicAddrSwitch.setImageDrawable(createSwitchDrawable(color));
		autoSlideSwitch.setImageDrawable(createSwitchDrawable(color));

		playTimeText = findViewById(R.id.play_time_text);
		autoPlayTimeText = findViewById(R.id.auto_play_time_text);

		playTimeText.setCompoundDrawables(null, null, ViewUtils.createSlideIcon(this), null);
		autoPlayTimeText.setCompoundDrawables(null, null, ViewUtils.createSlideIcon(this), null);
		// The auto-slide duration row is shown only when auto slide is on; otherwise it keeps the
		// visibility set in the layout.
		if (Settings2.autoSlide) {
			autoSlideView.setVisibility(View.VISIBLE);
		}

		slideTimeView.setOnClickListener(this);
		autoSlideView.setOnClickListener(this);
		hidePicSwitch.setOnClickListener(this);
		hideVideoSwitch.setOnClickListener(this);
		showPicTimeSwitch.setOnClickListener(this);
		showPicAddrSwitch.setOnClickListener(this);
		autoSlideSwitch.setOnClickListener(this);

		// Recorded in onCreate, before any tap on this screen can change Settings2, so onDestroy
		// sees only what changed here.
		initialHidePic = Settings2.hidePic;
		initialHideVideo = Settings2.hideVideo;

		// Both labels fill the same setting_slide_time_value format with the stored number, so a
		// slideTime of 3 fills the placeholder with "3".
		playTimeText.setText(String.format(getString(R.string.setting_slide_time_value), "" + Settings2.slideTime));
		autoPlayTimeText.setText(String.format(getString(R.string.setting_slide_time_value), "" + Settings2.autoSlideTime));

		// The selected state drives each StateListDrawable, so these calls both restore and draw
		// each switch.
		hidePicSwitch.setSelected(Settings2.hidePic);
		hideVideoSwitch.setSelected(Settings2.hideVideo);
		showPicTimeSwitch.setSelected(Settings2.showPicTime);
		showPicAddrSwitch.setSelected(Settings2.showPicAddr);
		autoSlideSwitch.setSelected(Settings2.autoSlide);

	}

	@Override
	protected void onDestroy() {
		// Only changes to hidePic or hideVideo trigger the event; the other toggles and both times
		// are saved without one. The post happens before super.onDestroy.
		if (initialHidePic != Settings2.hidePic || initialHideVideo != Settings2.hideVideo)
			MainThreadBus.getInstance().post(DataChangeEvent.create());
		super.onDestroy();
	}

	/**
	 * Launches this screen from the given context with a plain explicit intent.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

}
