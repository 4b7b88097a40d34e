/*
 * Keeps a process-wide registry of the puzzle screens and a small key-value store that they share,
 * all in static fields. Screens join with addActivity and leave with removeActivity. The store is
 * cleared when the last screen leaves or when finishAll closes them all. The two dispatch methods
 * walk the registry and pass an image change to the bottom bar of each PuzzleSelectActivity they
 * find.
 */
package com.prisario.photoeditor.puzzle;

import android.app.Activity;

import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.puzzle.select.SelectImage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PuzzleActivityStack {

	/**
	 * Raw collections, so callers must cast whatever getValue returns.
	 */
	private static final Map sharedValues = new HashMap(2);
	private static final List activities = new LinkedList();

	public static Object getValue(String key) {
		return sharedValues.get(key);
	}

	public static void clearValues() {
		sharedValues.clear();
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

    /**
     * Every registered select screen drops the image from its bottom bar; other activities and
     * null entries are skipped.
     */
    public static void dispatchImage(SelectImage selectImage) {
        for (Activity activity : (List<Activity>) activities) {
            if (activity == null) {
                continue;
            }
            if (activity instanceof PuzzleSelectActivity) {
                ((PuzzleSelectActivity) activity).getBottomBar().removeImage(selectImage);
            }
        }
    }

    public static void dispatchImageWithTag(SelectImage selectImage, String tag) {
        for (Activity activity : (List<Activity>) activities) {
            if (activity == null) {
                continue;
            }
            if (activity instanceof PuzzleSelectActivity) {
                ((PuzzleSelectActivity) activity).getBottomBar().updateImage(selectImage,tag);
            }
        }
    }

	/**
	 * A null value removes the key instead of storing null, so getValue returns null for both
	 * absent and cleared keys.
	 */
	public static void putValue(String s, Object obj) {
		if (obj == null) {
			sharedValues.remove(s);
		} else {
			sharedValues.put(s, obj);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
		// Removing the last activity also clears the shared values.
		if (activities.isEmpty()) {
			clearValues();
		}
	}

	// Pops every activity; the select screen receives the result instead of being finished.
	public static void finishAll(String s) {
		Activity activity;
		for (; !activities.isEmpty(); ) {
			// Removal from the end means the most recently added activity is handled first.
			activity = (Activity) activities.remove(activities.size() - 1);
			if (activity != null) {
			    if (activity instanceof PuzzleSelectActivity) {
                    ((PuzzleSelectActivity) activity).returnSelectedImage(s);
                } else {
                    activity.finish();
                }
			}
		}
		clearValues();
	}

}
