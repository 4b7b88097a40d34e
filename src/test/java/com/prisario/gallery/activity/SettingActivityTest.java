/*
 * Checks the general settings screen against the pictures page of MainActivity. The test seeds a
 * Camera folder with a JPEG and a 60 KB MP4, and waits until the pictures adapter holds both. It
 * then turns on "hide pictures" and sets the slide time through the screen's dialog. The last wait
 * runs after the settings screen is destroyed and expects the page to have reloaded with only the
 * video.
 */
package com.prisario.gallery.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void hidingPicturesIsStoredAndThePicturesPageReloadsWithoutThemAndSlideTimeIsKept() throws Exception {
        DeviceMedia.install();
        // Pictures start out shown, so the click on the switch below turns hiding on.
        Settings2.hidePic = false;
        // The JPEG's parent folder is reused so the video is written into the same Camera folder.
        File camera = DeviceMedia.jpeg("DCIM/Camera/a.jpg", null, null, null).getParentFile();
        // "Hide pictures" hides the small ones (under 50 KB); the 60 KB video stays.
        Files.write(new File(camera, "b.mp4").toPath(), new byte[60 * 1024]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rescan runs after the main screen is set up, and the await polls until both files
        // have reached the adapter.
        MediaScanner.getInstance().rescanMedia();
        ImageGroupAdapter pictures = (ImageGroupAdapter) ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter();
        DeviceMedia.await(() -> pictures.getAllImages().size() == 2);

        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        // One click both selects the switch and stores the flag in AppSettings.
        settings.findViewById(R.id.hide_pic_switch).performClick();
        assertTrue(settings.findViewById(R.id.hide_pic_switch).isSelected());
        assertTrue(AppSettings.getInstance().getHidePic());

        settings.findViewById(R.id.slide_time_view).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("5");
        // The dialog's confirm button is found by its label through Screens.withText, searching
        // the dialog's decor view.
        Screens.withText(dialog, settings.getString(R.string.confirm)).performClick();
        assertEquals(5, AppSettings.getInstance().getSlideTime());
        // The slide time is shown with an " s" suffix, so 5 reads "5 s".
        assertEquals("5 s", ((TextView) settings.findViewById(R.id.play_time_text)).getText().toString());

        // Destroying the settings screen comes before the wait, and the reload is observed only
        // after it.
        controller.pause().stop().destroy();
        DeviceMedia.await(() -> pictures.getAllImages().size() == 1);
        // The single item left has media type 3; it is b.mp4, because the JPEG is the one that was
        // hidden.
        assertEquals(3, ((ImageEntity) pictures.getAllImages().get(0)).getMediaType());
    }
}
