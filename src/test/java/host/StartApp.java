/*
 * Drives the app through its screens under Robolectric: start grants storage and camera
 * permissions, writes sample photos and motion-JPEG videos to external storage, registers
 * MediaStoreProvider, then builds a first intent. Each intent that resolves to an activity of the
 * app is built, run through its lifecycle, left to settle on the main looper, drawn to a numbered
 * PNG, and has any showing AlertDialog confirmed. The next activity the app started becomes the
 * next intent, until none is left. The video helpers build a RIFF tree bottom-up: le packs
 * little-endian ints, chunkBytes frames and pads data, list wraps chunks and concat joins them.
 */
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.prisario.gallery.database.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import javax.imageio.ImageIO;

import host.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: the manifest's application and, unless -Daction is given, its
 * launcher entry (else the activity that takes -Daction with -Ddata and -Dtype). Before that it
 * does the host's part: sample photos and videos on the device storage, the MediaStore stand-in,
 * storage and camera permission granted. Each screen reached is drawn to target/screens/; a
 * dialog that asks something is answered yes, as a user would to go on.
 * Run: mvn -B test -Dtest=StartApp [-Daction=... -Ddata=... -Dtype=...]; in data, {storage} is the
 * device storage, e.g. -Ddata=file://{storage}/DCIM/Camera/IMG_0.jpg
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The run ends when an intent resolves to no activity of the app, or when the last screen
     * started no further activity.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so checks of these two permissions report granted.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // This storage root is the same path that {storage} in -Ddata is replaced with below.
        samples(Environment.getExternalStorageDirectory());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        Intent intent;
        if (System.getProperty("action") == null) {
            // Null when the manifest has no launcher entry, which ends the loop before its first
            // pass.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent(System.getProperty("action"));
            String data = System.getProperty("data");
            // {storage} stands for the device storage, where the samples are (DCIM/Camera/IMG_0.jpg ...).
            data = data == null ? null : data.replace("{storage}", Environment.getExternalStorageDirectory().getPath());
            intent.setDataAndType(data == null ? null : Uri.parse(data), System.getProperty("type"));
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int n = 1; intent != null; n++) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // Only activities of the app itself are built; a match in another package ends the run
            // here.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("no screen of the app takes " + intent);
                break;
            }
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup runs create, start, resume and visible, so the decor view is attached and laid
            // out before it is drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            // The second screen reached, for example, is saved as 2_ followed by its simple class
            // name.
            File png = new File(screens, n + "_" + type.getSimpleName() + ".png");
            draw(activity.getWindow().getDecorView(), png);
            System.out.println("reached " + type.getName() + ": " + png);
            // Only a dialog that is still showing is answered, so a dismissed dialog from an
            // earlier screen is not clicked again. Whatever the click does, such as starting an
            // activity, settles before the next intent is read.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                settle();
            }
            // Takes a recorded activity start off the queue; null, when no further start is
            // recorded, ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Runs the main thread, its clock and the work other threads post to it for a while. */
    private static void settle() throws InterruptedException {
        // 60 rounds move the main looper clock 6 seconds in all and sleep about 1.5 seconds of
        // real time. The sleep lets other threads finish and post, and the next idle runs what
        // they posted.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private static void draw(View root, File png) throws IOException {
        // The view needs a nonzero laid-out size, since createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fades (crossfade of a loaded picture) start at their first frame: draw, let them run, draw.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Photos taken on three days in two folders, and two short videos. */
    private static void samples(File storage) throws Exception {
        // Locale.US keeps the digits ASCII whatever the default locale is.
        SimpleDateFormat exif = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        // Photo i is dated (i / 2) days and i minutes before now: IMG_0 and IMG_1 today, IMG_2 and
        // IMG_3 a day back, IMG_4 and IMG_5 two days back. IMG_3, for example, is one day and 3
        // minutes old.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        String[] folders = {"DCIM/Camera", "DCIM/Camera", "DCIM/Camera", "Pictures/Trip", "Pictures/Trip", "DCIM/Camera"};
        for (int i = 0; i < folders.length; i++) {
            DeviceMedia.jpeg(folders[i] + "/IMG_" + i + ".jpg", picture(160, 120, i), exif.format(now - (i / 2) * day - i * 60000L), null, null);
        }
        for (int i = 0; i < 2; i++) {
            // VID_0 goes to DCIM/Camera and VID_1 to Movies. The folder is made first because
            // FileOutputStream does not create parent directories.
            File file = new File(storage, (i == 0 ? "DCIM/Camera" : "Movies") + "/VID_" + i + ".avi");
            file.getParentFile().mkdirs();
            // 10 frames at the 5 fps that video uses make 2 seconds, the duration given below.
            video(file, 160, 120, 10, 6 + i);
            // Metadata is keyed by path, so a MediaMetadataRetriever set to this file returns
            // these values without parsing it.
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        }
    }

    private static BufferedImage picture(int width, int height, int seed) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Hue spans a third of the color wheel from left to right and is shifted 0.15 per
                // seed, wrapped by % 1: seed 7 starts at 1.05, so 0.05. Brightness rises from 0.5
                // at the top toward 1 at the bottom.
                image.setRGB(x, y, Color.HSBtoRGB((seed * 0.15f + x / (float) width / 3) % 1f, 0.6f, 0.5f + y / (2f * height)));
            }
        }
        return image;
    }

    /** A motion-JPEG AVI: frames pictures at fps, the RIFF header, the frames and their index. */
    private static void video(File file, int width, int height, int frames, int seed) throws IOException {
        byte[][] jpegs = new byte[frames][];
        for (int i = 0; i < frames; i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(picture(width, height, seed + i), "jpg", out);
            jpegs[i] = out.toByteArray();
        }
        ByteArrayOutputStream movi = new ByteArrayOutputStream(), idx = new ByteArrayOutputStream();
        for (byte[] jpeg : jpegs) {
            // The offset counts from the movi type code that list adds in front, hence the + 4.
            // The first frame is at 4, and each next one is 8 plus the padded length further on.
            int offset = movi.size() + 4;
            chunk(movi, "00dc", jpeg);
            idx.write(le("00dc", 16, offset, jpeg.length));
        }
        int fps = 5;
        // The first word is microseconds per frame, 1000000 / 5 = 200000.
        byte[] avih = le(null, 1000000 / fps, 0, 0, 16, frames, 0, 1, 0, width, height, 0, 0, 0, 0);
        // Rate fps over scale 1 gives 5 frames per second. The last word packs width in its low
        // half and height in its high half, 120 << 16 | 160 for the samples.
        byte[] strh = concat("vidsMJPG".getBytes("US-ASCII"), le(null, 0, 0, 0, 1, fps, 0, frames, 0, -1, 0, 0, (height << 16) | width));
        // width * height * 3 is 57600 for 160 by 120.
        byte[] strf = le(null, 40, width, height, (24 << 16) | 1, 0x47504A4D, width * height * 3, 0, 0, 0, 0);
        byte[] strl = list("strl", concat(chunkBytes("strh", strh), chunkBytes("strf", strf)));
        byte[] hdrl = list("hdrl", concat(chunkBytes("avih", avih), strl));
        // The tree nests as RIFF of AVI, then LIST hdrl (avih, LIST strl of strh and strf), then
        // LIST movi of the frames, then idx1.
        byte[] body = concat("AVI ".getBytes("US-ASCII"), hdrl, list("movi", movi.toByteArray()), chunkBytes("idx1", idx.toByteArray()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(chunkBytes("RIFF", body));
        }
    }

    private static byte[] list(String type, byte[] body) throws IOException {
        return chunkBytes("LIST", concat(type.getBytes("US-ASCII"), body));
    }

    private static void chunk(ByteArrayOutputStream out, String id, byte[] data) throws IOException {
        out.write(chunkBytes(id, data));
    }

    private static byte[] chunkBytes(String id, byte[] data) throws IOException {
        // An odd-length body gets one zero byte so the next chunk starts at an even offset, but
        // the size field keeps the real length: 1001 data bytes take 8 + 1002 bytes.
        byte[] padded = data.length % 2 == 0 ? data : concat(data, new byte[1]);
        return concat(id.getBytes("US-ASCII"), le(null, data.length), padded);
    }

    /** An optional four-letter code, then each value as a little-endian 32-bit number. */
    private static byte[] le(String code, int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (code != null) {
            bytes.write(code.getBytes("US-ASCII"));
        }
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : values) {
            // writeInt is big-endian, so reversing the bytes first writes the value little-endian:
            // 1 becomes 01 00 00 00.
            out.writeInt(Integer.reverseBytes(value));
        }
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }
}
