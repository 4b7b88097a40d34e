/*
 * Keeps at most one tracked progress dialog per activity in a static map. show builds a dialog
 * from a ProgressConfig whose content is a vertical layout with a spinner or image and an optional
 * label. dismiss removes the dialog from the map and closes it. On the first show, lifecycle
 * callbacks are registered that call dismiss when any activity is destroyed.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.WeakHashMap;

import photo.album.hd.gallery.quickpic.R;

/**
 * One progress dialog per activity: show puts it up (once), dismiss takes it down.
 */
public final class ProgressDialogHelper {

	/**
	 * Weak keys let an activity be collected even while it is still in the map, and its entry then
	 * disappears.
	 */
	private static final WeakHashMap<Activity, Dialog> dialogs = new WeakHashMap<>();

	/**
	 * Set once per process, so the callbacks are registered only on the application of the first
	 * activity passed to show.
	 */
	private static boolean callbacksRegistered;

	private ProgressDialogHelper() {
	}

	public static void show(Activity activity, ProgressConfig config) {
		if (activity.isFinishing()) {
			return;
		}
		Dialog dialog = dialogs.get(activity);
		// A dialog the user cancelled is no longer showing, so a new one is built and replaces it
		// in the map.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(createContentView(activity, config));
		dialog.setCancelable(config.cancelable);
		dialog.setCanceledOnTouchOutside(config.cancelOnTouchOutside);
		Window window = dialog.getWindow();
		// A transparent window background leaves config.background on the layout as the only
		// visible frame.
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = config.width;
		lp.height = config.height;
		lp.gravity = Gravity.CENTER;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// With the default dimAmount of 0, the flag is set but nothing behind the dialog gets
		// darker, while 1 turns it fully black.
		lp.dimAmount = config.dimAmount;
		window.setAttributes(lp);
		if (!callbacksRegistered) {
			callbacksRegistered = true;
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity a, Bundle b) {
				}

				@Override
				public void onActivityStarted(Activity a) {
				}

				@Override
				public void onActivityResumed(Activity a) {
				}

				@Override
				public void onActivityPaused(Activity a) {
				}

				@Override
				public void onActivityStopped(Activity a) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity a, Bundle b) {
				}

				@Override
				public void onActivityDestroyed(Activity a) {
					dismiss(a);
				}
			});
		}
		// Recording the dialog before show means a second show call made meanwhile returns early.
		dialogs.put(activity, dialog);
		dialog.show();
	}

	public static void dismiss(Activity activity) {
		// Removing the dialog first makes dismiss safe to call repeatedly. The lifecycle callback
		// and the caller may both call it.
		Dialog dialog = dialogs.remove(activity);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private static View createContentView(Activity activity, ProgressConfig config) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackground(config.background);
		layout.setPadding(config.paddingLeft, config.paddingTop, config.paddingRight, config.paddingBottom);

		View progress;
		// With no drawable, the platform spinner is used, and animationType, animationDuration and
		// interpolator have no effect.
		if (config.progressDrawable == null) {
			progress = new ProgressBar(activity);
		} else {
			ImageView imageView = new ImageView(activity);
			imageView.setImageDrawable(config.progressDrawable);
			// Only value 1 rotates the image, turning it about its own centre (0.5, 0.5) at one
			// full turn per animationDuration, 1000 ms by default.
			if (config.animationType == 1) {
				RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(config.animationDuration);
				animation.setRepeatCount(Animation.INFINITE);
				if (config.interpolator != null) {
					animation.setInterpolator(config.interpolator);
				}
				imageView.startAnimation(animation);
			}
			progress = imageView;
		}
		// A progressSize of 0 or less falls back to wrap content for both sides.
		int size = config.progressSize > 0 ? config.progressSize : ViewGroup.LayoutParams.WRAP_CONTENT;
		layout.addView(progress, new LinearLayout.LayoutParams(size, size));

		if (config.showMessage) {
			TextView textView = new TextView(activity);
			textView.setText(R.string.lb_loading);
			textView.setTextColor(0xFFFFFFFF);
			if (config.textSize > 0) {
				// The size is applied in raw pixels, so 24 means 24 px and not 24 sp.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = config.textMargin;
			layout.addView(textView, lp);
		}
		return layout;
	}
}
