package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler on the main thread, so a task is posted and removed on the same handler.
 */
public final class MainHandler extends Handler {

	private static final MainHandler instance = new MainHandler();

	private MainHandler() {
		super(Looper.getMainLooper());
	}

	public static MainHandler getInstance() {
		return instance;
	}

	public void remove(Runnable runnable) {
		removeCallbacks(runnable);
	}
}
