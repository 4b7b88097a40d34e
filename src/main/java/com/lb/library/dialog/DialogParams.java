package com.lb.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * Window and behaviour settings shared by the library's dialogs. Sizes are pixels or
 * ViewGroup.LayoutParams constants.
 */
public class DialogParams {

	public boolean allCaps;
	/** a button closes the dialog after its listener ran; a button without a listener always does */
	public boolean autoDismiss;
	public boolean cancelable = true;
	public boolean canceledOnTouchOutside = true;
	public int width = ViewGroup.LayoutParams.MATCH_PARENT;
	public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	public float dimAmount = 0.5f;
	public Drawable background;
	public DialogInterface.OnKeyListener keyListener;

	/**
	 * The context's own string first, so BaseDialog.dismissAll finds an activity's dialogs, then
	 * the hash of these params, so equal params in one activity share one dialog.
	 */
	public String getTag(Context context) {
		return context.toString() + ":" + hashCode();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (allCaps ? 1 : 0);
		result = prime * result + (autoDismiss ? 1 : 0);
		result = prime * result + (cancelable ? 1 : 0);
		result = prime * result + (canceledOnTouchOutside ? 1 : 0);
		result = prime * result + width;
		result = prime * result + height;
		result = prime * result + Float.floatToIntBits(dimAmount);
		return result;
	}
}
