package com.lb.library;

import android.os.Environment;

import java.io.File;

/**
 * The app's own folder on the primary storage, named once at start-up.
 */
public final class FolderConfig {

	private static final FolderConfig instance = new FolderConfig();
	private String rootFolder = "";

	private FolderConfig() {
	}

	public static FolderConfig getInstance() {
		return instance;
	}

	public void setRootFolder(String rootFolder) {
		this.rootFolder = rootFolder;
	}

	public File getRootFile() {
		return new File(Environment.getExternalStorageDirectory(), rootFolder);
	}
}
