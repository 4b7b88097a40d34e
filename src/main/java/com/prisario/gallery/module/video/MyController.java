/*
 * Extends the platform MediaController so that an optional VisibilityListener is told after each
 * show and hide. When no listener is set, it behaves exactly like the base class.
 */
package com.prisario.gallery.module.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class MyController extends MediaController {
	private VisibilityListener listener;

	public MyController(Context context) {
		super(context);
	}

	public MyController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisibilityListener(VisibilityListener listener) {
		this.listener = listener;
	}

	@Override
	public void hide() {
		super.hide();
		if (listener != null) {
			listener.onHide();
		}
	}

	@Override
	public void show() {
		super.show();
		if (listener != null) {
			listener.onShow();
		}
	}

	public interface VisibilityListener {

		void onShow();

		/**
		 * Called when the controller is hidden.
		 */
		void onHide();

	}

}
