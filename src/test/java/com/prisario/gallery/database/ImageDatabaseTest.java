/*
 * Builds a fixed media set, indexes it once, and checks what the database's grouping queries
 * return. setUp wipes the storage and resets the singletons through DeviceMedia.install, writes
 * four dated JPEGs and one clip, and indexes them before any test runs. Each test then reads the
 * same index, one through the day and album groups and one through the Settings2 flags. tearDown
 * puts the flags back, because they are static and would otherwise reach the next test.
 */
package com.prisario.gallery.database;

import static org.junit.Assert.assertEquals;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.privacy.Settings2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageDatabaseTest {

    private ImageDatabase database;

    @Before
    public void setUp() throws Exception {
        File storage = DeviceMedia.install();
        // EXIF dates set the day each image falls on: two on 14 July and two on 15 July, counting
        // the collage file.
        DeviceMedia.jpeg("Pictures/Trip/a.jpg", "2021:07:14 10:00:00", null, null);
        DeviceMedia.jpeg("Pictures/Trip/b.jpg", "2021:07:14 18:00:00", null, null);
        DeviceMedia.jpeg("Pictures/Trip/c.jpg", "2021:07:15 09:00:00", null, null);
        DeviceMedia.jpeg("DCIM/Pictures/collage.jpg", "2021:07:15 12:00:00", null, null);
        // The clip has no EXIF date, so its day is the one it was written on.
        File clip = new File(storage, "Movies/clip.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 60 KiB of zero bytes. Only the file's size and extension are set here; there is no
            // real video data.
            out.write(new byte[60 * 1024]);
        }
        // The scan task runs directly on the test thread, so the tests query the database straight
        // after setUp without awaiting the main looper.
        new ScanTask(MediaScanner.getInstance(), RuntimeEnvironment.getApplication()).run();
        database = ImageDatabase.getInstance();
    }

    @After
    public void tearDown() {
        // Static flags outlive a test, so each one that a test sets is reset here.
        Settings2.sortReverse = false;
        Settings2.hidePic = false;
        Settings2.hideVideo = false;
    }

    @Test
    public void dayAndAlbumGroupsWithCounts() {
        // Newest day first: the video (taken today), then 15 and 14 July.
        assertEquals(List.of(1, 2, 2), counts(database.queryImagesGroupedByDate()));
        // Albums by name with counts; the collage folder DCIM/Pictures is the fixed group 3.
        List<GroupEntity> buckets = database.queryBucketGroups();
        // The DCIM/Pictures collage does not show up among the buckets, so only two albums are
        // listed, ordered by name: Movies before Trip.
        assertEquals(2, buckets.size());
        assertEquals("Movies", buckets.get(0).getBucketName());
        assertEquals(1, buckets.get(0).getCount());
        assertEquals("Trip", buckets.get(1).getBucketName());
        assertEquals(3, buckets.get(1).getCount());
        // The fixed groups 2 and 3 hold one item each. Group 1 is empty until something is
        // collected.
        assertEquals(1, summary(2).getCount());
        assertEquals(1, summary(3).getCount());
        assertEquals(0, summary(1).getCount());
        List<ImageEntity> trip = ((ImageGroupEntity) database.queryGroupImages(buckets.get(1)).get(0)).getImageList();
        // Collecting the three Trip images fills group 1. Its summary path then is the first of
        // them, and its image query returns a single entry.
        database.updateCollectTime(trip, true);
        assertEquals(trip.get(0).getPath(), summary(1).getPath());
        assertEquals(1, database.queryGroupImages(new GroupEntity(1, null)).size());
    }

    @Test
    public void settingsHideSmallPicturesAndVideosAndReverseTheDays() {
        // Reversed, the oldest day comes first. Its first image is from Trip, and the counts run
        // 14 July (2), 15 July (2), today (1).
        Settings2.sortReverse = true;
        List<ImageGroupEntity> days = database.queryImagesGroupedByDate();
        assertEquals("Trip", days.get(0).getImageList().get(0).getBucketName());
        assertEquals(List.of(2, 2, 1), counts(days));
        // With hidePic set, the four small JPEGs drop out and only the clip's day is left.
        // hideVideo then removes that as well.
        Settings2.hidePic = true;
        assertEquals(List.of(1), counts(database.queryImagesGroupedByDate()));
        Settings2.hideVideo = true;
        assertEquals(0, database.queryImagesGroupedByDate().size());
    }

    /**
     * loadGroupSummary fills the passed entity in place. The null name is never read back here.
     */
    private GroupEntity summary(int id) {
        GroupEntity group = new GroupEntity(id, null);
        database.loadGroupSummary(id, group);
        return group;
    }

    /**
     * Reduces each day or album group to its image count, so a whole grouping can be compared as
     * one list.
     */
    private static List<Integer> counts(List<ImageGroupEntity> groups) {
        List<Integer> counts = new ArrayList<>();
        for (ImageGroupEntity group : groups) {
            counts.add(group.getImageList().size());
        }
        return counts;
    }
}
