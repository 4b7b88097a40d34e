/*
 * Checks the scanner from end to end: indexing, the EXIF fields it keeps, and the removal of a
 * file that has been deleted. The test instance subscribes to the main-thread bus and records
 * MediaChangeEvent and ImageListEvent in the order they arrive. A first rescan must post a change
 * and then the image list. After the observers are registered, deleting a file and its MediaStore
 * row must lead, once the delay has passed, to one deletion change and a smaller index.
 */
package com.prisario.gallery.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.event.ImageListEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.MediaChangeEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {

    /**
     * Both event types go into one list, so the tests can assert on their order as well as their
     * count.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onMediaChange(MediaChangeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onImageList(ImageListEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
        // DeviceMedia.install has just cleared the bus singleton, so this registers on the fresh
        // instance the scanner will post to.
        MainThreadBus.getInstance().register(this);
    }

    @After
    public void tearDown() {
        MainThreadBus.getInstance().unregister(this);
    }

    @Test
    public void scanIndexesNewFilesAndDropsDeletedOnes() throws Exception {
        // GPS is given as degree, minute and second rationals: 52° 30' 0" reads as 52.5 and 13°
        // 24' 0" as 13.4.
        File trip = DeviceMedia.jpeg("Pictures/Trip/beach.jpg", "2021:07:14 10:30:00", "52/1,30/1,0/1", "13/1,24/1,0/1");
        File other = DeviceMedia.jpeg("DCIM/Camera/cat.jpg", null, null, null);

        MediaScanner.getInstance().rescanMedia();
        // One rescan posts exactly two events: the change notice first, then the image list.
        DeviceMedia.await(() -> events.size() == 2);
        assertTrue(((MediaChangeEvent) events.get(0)).added);
        assertEquals(2, ((ImageListEvent) events.get(1)).getImages().size());
        List<ImageEntity> images = ImageDatabase.getInstance().queryAllImages();
        assertEquals(2, images.size());
        // queryAllImages gives no fixed order, so the beach photo is picked out by its path.
        ImageEntity beach = images.get(0).getPath().equals(trip.getPath()) ? images.get(0) : images.get(1);
        // EXIF date taken and GPS; the entity keeps latitude under getLongitude and the folder
        // name as bucket.
        long taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse("2021:07:14 10:30:00").getTime();
        // The expected time is parsed in the JVM default zone, so the check holds only if the
        // scanner reads the EXIF date in that same zone.
        assertEquals(taken, beach.getDateAdded());
        assertEquals(52.5, beach.getLongitude(), 0.001);
        assertEquals(13.4, beach.getLatitude(), 0.001);
        assertEquals("Trip", beach.getBucketName());

        // A file deleted as the file library does it (file, then its MediaStore row): the change
        // notice reaches the observer, which rescans 10 s later.
        MediaScanner.getInstance().registerObservers(RuntimeEnvironment.getApplication());
        assertTrue(other.delete());
        // Clearing the list leaves only the events caused by the deletion.
        events.clear();
        // The row is removed by its _data column, which holds the file path, as the file library
        // does.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{other.getPath()});
        // This moves the main looper's clock on 10 s, so the delayed rescan becomes due. await
        // then runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        DeviceMedia.await(() -> events.size() == 1);
        MediaScanner.getInstance().unregisterObservers(RuntimeEnvironment.getApplication());
        // This time the change notice carries the deleted flag, and the index keeps only the beach
        // photo.
        assertTrue(((MediaChangeEvent) events.get(0)).deleted);
        images = ImageDatabase.getInstance().queryAllImages();
        assertEquals(1, images.size());
        assertEquals(trip.getPath(), images.get(0).getPath());
    }
}
