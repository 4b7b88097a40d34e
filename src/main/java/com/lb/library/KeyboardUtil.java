package com.lb.library;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an edit field. showSoftInput and hideSoftInput are the
 * other names callers use for the same two actions.
 */
public final class KeyboardUtil {

	private KeyboardUtil() {
	}

	/**
	 * The field takes focus first, and the keyboard is asked for once the field is laid out.
	 */
	public static void showKeyboard(final EditText editText, Context context) {
		final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.requestFocus();
		editText.post(new Runnable() {
			@Override
			public void run() {
				manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public static void hideKeyboard(EditText editText, Context context) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showSoftInput(EditText editText, Context context) {
		showKeyboard(editText, context);
	}

	public static void hideSoftInput(EditText editText, Context context) {
		hideKeyboard(editText, context);
	}
}
