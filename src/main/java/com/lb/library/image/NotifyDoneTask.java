package com.lb.library.image;

import android.graphics.Bitmap;

/**
 * Hands a finished load to its request on the main thread.
 */
final class NotifyDoneTask implements Runnable {

	private final DisplayRequest request;
	private final Bitmap bitmap;

	NotifyDoneTask(DisplayRequest request, Bitmap bitmap) {
		this.request = request;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		request.notifyDone(bitmap);
	}
}
