/*
 * Dialog kept in a static field so dismissInstance can close it from AdManager.dismissAllDialogs.
 * Both dismissInstance and onDismiss clear the field, and dismissInstance prints and swallows any
 * exception from dismiss.
 */
package com.prisario.ads;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 单例对话框
 */
public final class SingletonDialog extends Dialog implements DialogInterface.OnDismissListener {
	private static SingletonDialog instance;

	/** 移除实例对话框 */
	public static void dismissInstance() {
		try {
			if (instance != null) {
				instance.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = null;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		instance = null;
	}

	protected SingletonDialog() {
		super(null);
	}
}
