/*
 * Runs one blocking load for a DisplayRequest on an executor thread and posts the result unless
 * cancelled. Whether cancelled or not, it removes itself from DisplayRequest's task list when run
 * ends.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

import com.lb.library.CancelSignal;

public final class DecodeTask implements Runnable{
	
	private BitmapLoader loader;
	private DisplayRequest request;
	private CancelSignal cancelSignal;
	
	public DecodeTask(BitmapLoader loader, DisplayRequest request) {
		this.loader = loader;
		this.request = request;
		cancelSignal = new CancelSignal();
	}
	
	public final String getKey() {
		return request.getOptions().toString();
	}

	public final void cancel() {
		// Clearing the target first resets an ImageViewTarget's tag, so a result already in flight
		// no longer passes showIfMatching.
		request.notifyStart();
		cancelSignal.cancel();
	}

	@Override
	public final void run() {
		if (!cancelSignal.isCancelled()) {
			Bitmap result = loader.load(request.getOptions(), cancelSignal, false, true);
			
			if (!cancelSignal.isCancelled()) {
				request.postResult(result);
			}
		}
		
		DisplayRequest.removeTask(this);
	}
}
