/*
 * Hides three files through TaskManager and reads them back with HiddenImageLoader under both
 * private sort types. The storage is reset and the hidden folder and marker file name are set
 * before any hiding. runCompress hands the hidden items to its callback, which the test waits for
 * on the main looper. Sorting by name then groups the items by their folder, and sorting by date
 * puts them all in one day.
 */
package com.prisario.gallery.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prisario.file.model.FileItem;
import com.prisario.file.model.MediaFileTask;
import com.prisario.file.model.VideoFileItem;
import com.prisario.file.task.DialogLauncher;
import com.prisario.file.task.TaskManager;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.SortType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenImageLoaderTest {

    /**
     * Stays null until runCompress calls back, so await can tell when the hiding has finished.
     */
    private List hidden;

    @Test
    public void hiddenItemsListedByFolderAndByHideDate() throws Exception {
        File storage = DeviceMedia.install();
        TaskManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The hidden folder and marker file name must be set before runCompress, which moves the
        // files there.
        TaskManager.setHiddenDirPath(new File(storage, "GalleryMenu/Hide_File").getPath());
        TaskManager.setHiddenFileName(".hide_image");
        File clip = new File(storage, "Movies/clip.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        // As ImageActions hides them: images as VideoFileItem,
        // videos as MediaFileTask.
        List<FileItem> items = new ArrayList<>();
        for (File file : new File[]{DeviceMedia.jpeg("Pictures/Trip/b.jpg", null, null, null),
                DeviceMedia.jpeg("DCIM/Camera/a.jpg", null, null, null), clip}) {
            FileItem item = file == clip ? new MediaFileTask() : new VideoFileItem();
            item.path = file.getPath();
            item.hidden = true;
            items.add(item);
        }
        // The callback stores the list it receives. await below runs the main looper until that
        // has happened.
        TaskManager.getInstance().runCompress(items, list -> hidden = list, new DialogLauncher());
        DeviceMedia.await(() -> hidden != null);
        assertEquals(3, hidden.size());

        AppSettings.getInstance().setPrivateSortType(SortType.SORT_BY_NAME);
        // By name, the folders come out in alphabetical order: Camera, Movies, Trip.
        List<ImageGroupEntity> folders = HiddenImageLoader.loadImages();
        assertEquals(3, folders.size());
        assertEquals("Camera", folders.get(0).getTitle());
        assertEquals("Movies", folders.get(1).getTitle());
        assertEquals("Trip", folders.get(2).getTitle());
        ImageEntity video = folders.get(1).getImageList().get(0);
        assertFalse(video.isImage());
        // 3 is MediaStore's video media type, so the clip comes back as a video, not an image.
        assertEquals(3, video.getMediaType());

        AppSettings.getInstance().setPrivateSortType(SortType.SORT_BY_DATE);
        List<ImageGroupEntity> days = HiddenImageLoader.loadImages();
        assertEquals(1, days.size());
        // All three files were hidden just now, so sorting by date gives one "Today" group with
        // all of them.
        assertEquals("Today", days.get(0).getTitle());
        assertEquals(3, days.get(0).getImageList().size());
    }
}
