/*
 * Tests the pattern lock that guards the private album. setUp stores "0,1,2,5" as the password and
 * resets LockManager before each test. Screens are built from the Intent that a static start
 * method produces through Screens.startedBy. One test walks the lock through five wrong patterns,
 * its countdown and a correct unlock. The other opens a private item's details, then leaves the
 * lock with back and expects the details to close with it.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.Screens.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.prisario.file.task.TaskManager;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.core.LockManager;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.group.HiddenImageLoader;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.view.lock.LockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * The password check of the private album, and a private item's details that close with it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActivtiyTest {

    private File storage;

    @Before
    public void setUp() throws Exception {
        // The storage root returned here is reused to place the hidden folder.
        storage = DeviceMedia.install();
        AppSettings.getInstance().setPassword("0,1,2,5");
        LockManager.getInstance().resetLock();
    }

    @Test
    public void fiveWrongPatternsWaitForTheCountdownThenTheRightOneUnlocks() {
        LockActivtiy lock = Robolectric.buildActivity(LockActivtiy.class, startedBy(LockActivtiy::start)).setup().get();
        LockView lockView = lock.findViewById(R.id.lock_view);
        TextView hint = lock.findViewById(R.id.safe_lock_text);
        // Five wrong patterns in a row start the countdown.
        for (int i = 0; i < 5; i++) {
            lockView.onPatternDetected("0,1,2,3");
        }
        // After one second of looper time the hint shows the countdown text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(hint.getText().toString().startsWith("Try again in"));
        // Thirty more seconds let the countdown run out, and the normal prompt returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(lock.getString(R.string.lock_message_03), hint.getText().toString());
        lockView.onPatternDetected("0,1,2,5");
        // Only after the countdown does the right pattern unlock and finish the screen.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void privateDetailsShowTheItemAndCloseWhenTheCheckIsLeft() throws Exception {
        // Hidden files go under GalleryPaths' storage root, in GalleryMenu/Hide_File.
        TaskManager.setHiddenDirPath(new File(storage, "GalleryMenu/Hide_File").getPath());
        DeviceMedia.jpeg("Pictures/Trip/a.jpg", "2021:07:14 10:00:00", null, null);
        DeviceMedia.scan(1);
        // Moving the one indexed photo to "Secret" makes it private, so HiddenImageLoader finds
        // it.
        ImageListUtil.moveToAlbum(ImageDatabase.getInstance().queryAllImages(), "Secret");
        ImageEntity hidden = ((List<ImageGroupEntity>) HiddenImageLoader.loadImages()).get(0).getImageList().get(0);

        DetailPrivacyActivity details = Robolectric.buildActivity(DetailPrivacyActivity.class,
                startedBy(host -> DetailPrivacyActivity.start(host, hidden))).setup().get();
        // The private copy is shown with a leading dot in its name.
        assertEquals(".a.jpg", ((TextView) details.findViewById(R.id.detail_name)).getText().toString());
        LockActivtiy lock = Robolectric.buildActivity(LockActivtiy.class, startedBy(LockActivtiy::start)).setup().get();
        // Backing out of the lock must also close the details screen behind it.
        lock.onBackPressed();
        assertTrue(details.isFinishing());
    }
}
