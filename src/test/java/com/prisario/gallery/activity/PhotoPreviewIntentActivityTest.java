/*
 * Robolectric tests of PhotoPreviewIntentActivity answering an ACTION_VIEW intent for a single
 * image file. They check that the manifest routes the intent to it, that an indexed file is shown
 * with its date, and that the bar's menu, details and back work. They also check that a file
 * outside the index is decoded from its Uri, and that a file that is not a picture closes the
 * screen with a toast. Pages are read through PhotoPreviewActivityTest.shownPage, so every check
 * waits for the picture to load.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.adapter.pager.ImagePreviewHolder;
import com.prisario.gallery.adapter.pager.PhotoPagerAdapter;
import com.prisario.gallery.database.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewIntentActivityTest {

    @Test
    public void viewIntentOnAPhotoFileShowsIt() throws Exception {
        DeviceMedia.install();
        File photo = DeviceMedia.jpeg("Download/sent.jpg", "2021:07:14 11:00:00", null, null);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(photo), "image/jpeg");
        // The manifest must resolve ACTION_VIEW on image/jpeg to this activity.
        assertEquals(PhotoPreviewIntentActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);

        PhotoPreviewIntentActivity viewer = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        ImagePreviewHolder page = PhotoPreviewActivityTest.shownPage(viewer.findViewById(R.id.preview_view_pager));
        assertEquals(photo.getPath(), page.entity.getPath());
        // The time label shows only the date part of the EXIF date.
        assertEquals("2021-07-14", ((TextView) viewer.findViewById(R.id.preview_time)).getText().toString());
    }

    /** The top bar works here too: More → Details names the file, back closes; a photo has no Cut. */
    @Test
    public void moreShowsDetailsAndBackCloses() throws Exception {
        DeviceMedia.install();
        // This file is written with no EXIF date; only its name is checked below.
        File photo = DeviceMedia.jpeg("Download/sent.jpg", null, null, null);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(photo), "image/jpeg");
        PhotoPreviewIntentActivity viewer = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        PhotoPreviewActivityTest.shownPage(viewer.findViewById(R.id.preview_view_pager));
        // The cut button is hidden for a photo.
        assertEquals(View.GONE, viewer.findViewById(R.id.preview_cut).getVisibility());
        // The sleep keeps this tap from being merged with an earlier one; the same holds before
        // the back tap.
        Thread.sleep(500);
        viewer.findViewById(R.id.preview_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.main_exif).performClick();
        assertEquals("sent.jpg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.detail_name)).getText().toString());
        Thread.sleep(500);
        viewer.findViewById(R.id.preview_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** Outside the index (a .nomedia folder) the picture is decoded from the Uri; a text file closes with open_failed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageOutsideTheIndexIsShownAndAnUndecodableOneCloses() throws Exception {
        DeviceMedia.install();
        File photo = DeviceMedia.jpeg("Download/Saved/shared.jpg", null, null, null);
        // The .nomedia file is created beside the photo, and no scan runs, so the photo is not in
        // the index.
        new File(photo.getParentFile(), ".nomedia").createNewFile();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(photo), "image/jpeg");
        PhotoPreviewIntentActivity viewer = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        // The shown entity's path is the Uri string rather than a file path, showing that the
        // picture was decoded from the Uri.
        assertEquals(Uri.fromFile(photo).toString(), PhotoPreviewActivityTest.shownPage(viewer.findViewById(R.id.preview_view_pager)).entity.getPath());

        File text = new File(photo.getParentFile(), "notes.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        view.setDataAndType(Uri.fromFile(text), "image/*");
        PhotoPreviewIntentActivity failed = Robolectric.buildActivity(PhotoPreviewIntentActivity.class, view).setup().get();
        // The failure is detected asynchronously, so both the finish and the open_failed toast are
        // awaited.
        DeviceMedia.await(() -> failed.isFinishing());
        DeviceMedia.await(() -> failed.getString(R.string.open_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
