package com.lb.library;

/**
 * The name a file takes while it is hidden in place: a dot before its own name, so media scanners
 * and file lists skip it. restoreName gives the name back.
 */
public final class HiddenNameUtil {

	private HiddenNameUtil() {
	}

	public static String hideName(String name) {
		return "." + name;
	}

	/**
	 * Removes the one dot hideName added; a name without it is returned as it is.
	 */
	public static String restoreName(String name) {
		return name.startsWith(".") ? name.substring(1) : name;
	}
}
