/*
 * Process-wide entry point for image loading. init builds the BitmapLoader and executor. load and
 * display then answer at once from the memory cache or queue a DecodeTask. A repeat request is
 * dropped by comparing the target's tag with the options' string form. cancel drops the queued
 * tasks and cache entries a filter accepts.
 */
package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lb.library.TaskFilter;
import com.lb.library.image.decoder.BitmapDecoder;

import java.util.concurrent.Executor;

public class ImageLoader {

	private BitmapLoader engine;
	private Executor executor;

	private static ImageLoader instance;

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * Must run before load or display, which use engine and executor without null checks.
	 */
	public final void init(Context context, ImageConfig config) {
		engine = new BitmapLoader(context, config);
		executor = new ImageExecutor(config.getThreadCount(), config.getQueueType());
		BitmapDecoder.debug = config.isClearOnStart();
	}

	public final void display(ImageView imageView, ImageOptions options) {
		ImageViewTarget imageViewTarget = new ImageViewTarget(imageView);
		load(imageViewTarget, options);
	}

	public final void load(ImageTarget target, ImageOptions options) {
		Object tag = target.getTag();
		if (tag != null) {
			// The tag holds the options string of the last request shown on this target, so an
			// identical request is skipped.
			if (options.skipIfSame && options.toString().equals(tag.toString())) {
				// Request has not changed
				return;
			}

			if (options.skipIfSame) {
				// Cancel request
				DisplayRequest.cancelMatching(new TagFilter(this, tag));
			}
		}

		DisplayRequest request = new DisplayRequest(target, options);

		Bitmap result = engine.load(options, null, true, false);
		if (result == null || result.isRecycled()) {
			// The placeholder is shown first, which also sets the target tag that showIfMatching
			// compares later.
			request.notifySuccess(null);
			DecodeTask task = new DecodeTask(engine, request);
			Executor executor = options.executor != null ? options.executor : this.executor;
			// Registered before execution, so the removeTask call at the end of run always finds
			// the task.
			DisplayRequest.addTask(task);
			executor.execute(task);
		} else {
			request.notifySuccess(result);
		}
	}

	public final void cancel(TaskFilter filter) {
		DisplayRequest.cancelMatching(task -> filter.accept(((DecodeTask) task).getKey()));
		engine.getCache().remove(filter);
	}
}
