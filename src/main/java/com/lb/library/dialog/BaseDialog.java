/*
 * Base for dialogs that keep themselves in a static map, keyed by a tag taken from their params,
 * from construction until dismissal. The constructor registers the dialog, wraps the subclass's
 * content in a DialogLayout and applies window size, dim and background. onDismiss removes the
 * entry and then forwards to any listener the caller set.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lb.library.DisplayUtil;
import com.lb.library.Logger;

import java.util.HashMap;
import java.util.Map;

abstract public class BaseDialog extends Dialog implements DialogInterface.OnDismissListener, DialogRefresher {

	/**
	 * Shared by all dialogs with no locking; it holds one dialog per tag, and a later constructor
	 * with the same tag replaces the earlier entry.
	 */
	protected static final Map<String, BaseDialog> dialogs = new HashMap<String, BaseDialog>();
	private DialogInterface.OnDismissListener dismissListener;
	private DialogParams params;
	private String tag;

	public BaseDialog(Context context, DialogParams params) {
		super(context);
		this.params = params;
		tag = params.getTag(context);
		Logger.log("CommenBaseDialog", "create:" + tag);
		dialogs.put(params.getTag(context), this);
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		DialogLayout dialogLayout = new DialogLayout(context);
		// DialogLayout calls back updateLayout, which re-applies the window parameters.
		dialogLayout.setRefresher(this);
		dialogLayout.addView(createContentView(context, params));
		setContentView(dialogLayout);
		applyWindowParams();
		setCancelable(params.cancelable);
		setCanceledOnTouchOutside(params.canceledOnTouchOutside);
		// Registers on super so the override below cannot displace it; caller listeners are stored
		// separately and forwarded.
		super.setOnDismissListener(this);
	}

	/**
	 * A caller's listener is forwarded to from onDismiss, so the map entry is still removed.
	 */
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	
	public static void dismissAll(Activity activity) {
		if (!dialogs.isEmpty()) {
			String activityStr = activity.toString();
			for (String key : dialogs.keySet()) {
				// Matches by prefix, so only dialogs whose tag begins with the activity's
				// toString() are dismissed.
				if (key.startsWith(activityStr)) {
					BaseDialog dialog = dialogs.get(key);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		}
	}

	private void applyWindowParams() {
		if (getWindow() == null && params == null) {
			return;
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (lp != null) {
			// Width is capped at the screen width, so params.width 1200 on a 1080px screen gives
			// 1080.
			lp.width = Math.min(DisplayUtil.getScreenWidth(getContext()), params.width);
			lp.height = params.height;
			lp.gravity = Gravity.CENTER;
			lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND; //有窗口外背景
			lp.dimAmount = params.dimAmount;
			
			getWindow().setAttributes(lp);
			getWindow().setBackgroundDrawable(
					params.background == null ? new ColorDrawable(0) : params.background);
		}
	}

	protected abstract View createContentView(Context context, DialogParams params);

	@Override
	public final void updateLayout() {
		applyWindowParams();
	}

	@Override
	public void dismiss() {
		// Any exception raised while dismissing is printed and swallowed rather than propagated.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Logger.log("CommenBaseDialog", "onDismiss:" + tag);
		// The entry is removed before the caller's listener runs, so that listener already sees
		// the tag free.
		dialogs.remove(tag);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (params != null && params.keyListener != null) {
			// A key listener that returns true consumes the key-up; otherwise default dialog
			// handling runs.
			if (params.keyListener.onKey(this, keyCode, event)) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
