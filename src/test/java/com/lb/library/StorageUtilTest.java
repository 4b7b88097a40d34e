/*
 * Checks how StorageUtil splits file paths and how FileUtil sees the storage volumes that
 * Robolectric provides.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

	@Test
	public void extensionKeepsItsDotAndStartsOnlyInTheName() {
		// The extension starts at the last dot of the file name only: the dot in the folder "a.b"
		// does not count, a name without a dot gives an empty extension, and a name that only
		// begins with a dot, like ".nomedia", has none.
		assertEquals(".jpg", StorageUtil.getExtension("/sd/a.b/IMG_1.x.jpg"));
		assertEquals("IMG_1.x", StorageUtil.getBaseName("/sd/a.b/IMG_1.x.jpg"));
		assertEquals("", StorageUtil.getExtension("/sd/a.b/notes"));
		assertEquals("notes", StorageUtil.getNameWithoutExtension("/sd/a.b/notes"));
		assertEquals("", StorageUtil.getExtension("/sd/.nomedia"));
		assertEquals("a.jpg", HiddenNameUtil.restoreName(HiddenNameUtil.hideName("a.jpg")));
	}

	@Test
	public void primaryVolumeComesFirstAndIsNoCard() {
		Context context = RuntimeEnvironment.getApplication();
		String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The first storage path is the primary external storage, a file on it is not taken as
		// being on an SD card, and album paths are built under the root folder's "Album"
		// directory.
		assertEquals(primary, StorageUtil.getStoragePaths(context).get(0));
		assertFalse(FileUtil.isOnSdcard(context, primary + "/DCIM/a.jpg"));
		FolderConfig.getInstance().setRootFolder("GalleryMenu");
		assertEquals(primary + File.separator + "GalleryMenu/Album/Trip", FileUtil.buildAlbumPath("Trip"));
	}
}
