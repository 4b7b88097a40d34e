/*
 * Ties one ImageOptions to one ImageTarget and keeps a static list of pending DecodeTasks so they
 * can be cancelled by filter. notifySuccess shows an immediate result or placeholder. postResult
 * moves a decoded bitmap to the main thread, where notifyDone shows it only if the target still
 * matches and then fires the callback.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.TaskFilter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DisplayRequest {
	
	private ImageOptions options;
	private ImageTarget target;
	
	/**
	 * Guarded by the DisplayRequest class monitor in all three static methods.
	 */
	private static final List<DecodeTask> tasks = new LinkedList<>();
	/**
	 * Bound to the main looper, so results are delivered on the UI thread whichever thread decoded
	 * them.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	
	public DisplayRequest(ImageTarget target, ImageOptions options) {
		this.target = target;
		this.options = options;
	}
	
	public final void notifyStart() {
		if (target != null) {
			target.clear();
		}
	}

	public final void notifySuccess(Bitmap bitmap) {
		if (target != null) {
			target.showResult(bitmap, options);
		}
	}
	
	public final ImageOptions getOptions() {
		return options;
	}
	
	public static void cancelMatching(TaskFilter filter) {
		synchronized (DisplayRequest.class) {
			Iterator<DecodeTask> iterator = tasks.iterator();
			
			while (iterator.hasNext()) {
				DecodeTask task = iterator.next();
				if (filter.accept(task)) {
					task.cancel();
					// Removed through the iterator while the lock is held, so the task's own later
					// removeTask finds nothing to remove.
					iterator.remove();
				}
			}
		}
	}
	
	public static void addTask(DecodeTask request) {
		synchronized (DisplayRequest.class) {
			tasks.add(request);
		}
	}
	
	public static void removeTask(DecodeTask request) {
		synchronized (DisplayRequest.class) {
			tasks.remove(request);
		}
	}
	
	public final void postResult(Bitmap bitmap) {
		handler.post(new NotifyDoneTask(this, bitmap));
	}
	
	public final void notifyDone(Bitmap bitmap) {
		if (target != null) {
			target.showIfMatching(bitmap, options);
		}
		
		if (options.callback != null) {
			// Runs even when bitmap is null, meaning the load failed or found nothing.
			options.callback.onBitmapLoaded(bitmap);
		}
	}
}
