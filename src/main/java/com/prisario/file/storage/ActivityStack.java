/*
 * Keeps one process-wide list of activities with no duplicates: addActivity registers an activity,
 * and removeActivity drops a registered one and finishes it, doing nothing for one never added.
 */
package com.prisario.file.storage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {

	private static ActivityStack instance;
	private List activities;

	private ActivityStack() {
		activities = new ArrayList();
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public final void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public final void removeActivity(Activity activity) {
		if (activities.contains(activity)) {
			activities.remove(activity);
			activity.finish();
		}
	}

}
