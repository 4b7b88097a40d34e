/*
 * Holds the text, colors, sizes, typefaces, backgrounds and click listeners that AlertDialog2
 * reads once while building its views; a null text omits the matching title, message or button.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class AlertParams extends DialogParams {

	// 标题
	public String title;
	public Typeface titleTypeface;
	public int titleColor;
	/**
	 * Given in pixels, since AlertDialog2 applies it with COMPLEX_UNIT_PX; the same holds for
	 * messageSize and buttonSize.
	 */
	public int titleSize;

	// 消息内容
	public String message;
	public int messageColor;
	public float messageSize;

	public int neutralTextColor;
	public int positiveTextColor;

	// 自定义View
	public View customView;

	// 按钮文字
	public String negativeText;
	public Typeface buttonTypeface;
	public int negativeTextColor;
	public String neutralText;
	public float buttonSize;
	public String positiveText;

	// 按钮监听器
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
	public DialogInterface.OnClickListener neutralListener;

	public Drawable negativeBackground;
	public Drawable positiveBackground;
	public Drawable neutralBackground;

	/**
	 * Sets allCaps and autoDismiss, inherited from DialogParams, to true, so button labels are
	 * upper-cased unless the caller turns allCaps off.
	 */
	public AlertParams() {
		allCaps = true;
		autoDismiss = true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		// Starts from the base class hash and mixes in each field by multiplying by 31, with null
		// fields contributing 0. Sizes, typefaces, listeners and backgrounds are not mixed in.
		int result = super.hashCode();
		
		result = prime * result + (message == null ? 0 : message.hashCode());
		result = prime * result + messageColor;
		
		result = prime * result + (neutralText == null ? 0 : neutralText.hashCode());
		result = prime * result + (positiveText == null ? 0 : positiveText.hashCode());
		result = prime * result + (customView == null ? 0 : customView.hashCode());
		result = prime * result + neutralTextColor;
		result = prime * result + positiveTextColor;
		result = prime * result + (negativeText == null ? 0 : negativeText.hashCode());
		result = prime * result + negativeTextColor;
		
		result = prime * result + (title == null ? 0 : title.hashCode());
		result = prime * result + titleColor;
		
		return result;
	}
}
