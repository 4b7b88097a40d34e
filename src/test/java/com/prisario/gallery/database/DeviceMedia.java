package com.prisario.gallery.database;

import android.app.Application;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;

import com.prisario.gallery.base.MyApplication;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.privacy.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import host.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the device storage (one folder for the whole run, emptied per test, so paths the
 * app fixes at class load stay right), the MediaStore stand-in, real JPEG files with EXIF, fresh
 * app singletons for each test's application, and waits for work that ends on the main looper.
 */
public final class DeviceMedia {

    private static File storage;

    public static File install() throws Exception {
        if (storage == null) {
            storage = Files.createTempDirectory("storage").toFile();
        }
        delete(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.appContext = app;
        AppSettings.getInstance().setContext(app);
        for (Class<?> type : new Class<?>[]{ImageDatabase.class, MediaScanner.class, MainThreadBus.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return storage;
    }

    /** A small real JPEG; exifDate ("yyyy:MM:dd HH:mm:ss") and GPS are written when given. */
    public static File jpeg(String path, String exifDate, String latitude, String longitude) throws IOException {
        return jpeg(path, new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), exifDate, latitude, longitude);
    }

    /** The picture as a JPEG at the path on the device storage, with the EXIF tags given. */
    public static File jpeg(String path, BufferedImage picture, String exifDate, String latitude, String longitude) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        ImageIO.write(picture, "jpg", file);
        if (exifDate != null || latitude != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            if (exifDate != null) {
                exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, exifDate);
            }
            if (latitude != null) {
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
            }
            exif.saveAttributes();
        }
        return file;
    }

    /** Rescans the media and waits until the index holds count items. */
    public static void scan(int count) throws InterruptedException {
        MediaScanner.getInstance().rescanMedia();
        await(() -> ImageDatabase.getInstance().countImages() == count);
    }

    /** Runs the main looper until the condition holds (work is posted there from other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 1000, Long.MAX_VALUE);
    }

    /** The same for up to 30 s, for the editor's GL thread and the collage loaders on a busy machine. */
    public static void awaitSlow(BooleanSupplier condition) throws InterruptedException {
        await(condition, Integer.MAX_VALUE, System.currentTimeMillis() + 30_000);
    }

    /** At most the given rounds of 10 ms, and until the end time; the condition is asked once a round. */
    private static void await(BooleanSupplier condition, int rounds, long end) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i >= rounds || System.currentTimeMillis() >= end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
