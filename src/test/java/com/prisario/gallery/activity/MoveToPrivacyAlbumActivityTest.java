/*
 * Tests the screen that moves photos into a private folder. setUp points the hidden folder at
 * storage and indexes three photos. The first run hands over one photo, creates the folder
 * "Holiday" through the new-folder entry, and expects RESULT_OK and a finished screen. The second
 * run hands over the other two photos. It shows that an existing name is refused, then picks
 * "Holiday" from the list. At the end that folder holds all three photos and the public index is
 * empty. layOut must run before any row is clicked, because the list has no child views until it
 * is measured.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.Screens.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.file.task.TaskManager;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

@RunWith(RobolectricTestRunner.class)
public class MoveToPrivacyAlbumActivityTest {

    @Before
    public void setUp() throws Exception {
        File storage = DeviceMedia.install();
        // Private files go under GalleryMenu/Hide_File inside the test storage.
        TaskManager.setHiddenDirPath(new File(storage, "GalleryMenu/Hide_File").getPath());
        DeviceMedia.jpeg("Pictures/Trip/a.jpg", "2021:07:14 10:00:00", null, null);
        DeviceMedia.jpeg("Pictures/Trip/b.jpg", "2021:07:14 18:00:00", null, null);
        DeviceMedia.jpeg("DCIM/Camera/c.jpg", "2021:07:15 09:00:00", null, null);
        // Indexes the three photos before a test reads queryAllImages.
        DeviceMedia.scan(3);
    }

    @Test
    public void photosMoveIntoANewFolderThenIntoThatFolderFromTheList() throws Exception {
        List<ImageEntity> photos = ImageDatabase.getInstance().queryAllImages();
        MoveToPrivacyAlbumActivity move = Robolectric.buildActivity(MoveToPrivacyAlbumActivity.class,
                startedBy(host -> MoveToPrivacyAlbumActivity.start(host, photos.subList(0, 1)))).setup().get();
        RecyclerView list = move.findViewById(R.id.recyclerview);
        layOut(list);
        // Child 0 is the new-folder entry; clicking it opens the name dialog.
        list.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.newalbum_edit);
        // The dialog starts with the default name "New album".
        assertEquals("New album", name.getText().toString());
        name.setText("Holiday");
        dialog.findViewById(R.id.newalbum_confirm).performClick();
        // Creating a folder moves the photo, returns RESULT_OK and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        assertTrue(move.isFinishing());

        move = Robolectric.buildActivity(MoveToPrivacyAlbumActivity.class,
                startedBy(host -> MoveToPrivacyAlbumActivity.start(host, new ArrayList<>(photos.subList(1, 3))))).setup().get();
        list = move.findViewById(R.id.recyclerview);
        layOut(list);
        // Two rows: the new-folder entry and the "Holiday" folder made above.
        assertEquals(2, list.getAdapter().getItemCount());
        // A name a folder already has is refused; the dialog stays.
        list.getChildAt(0).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newalbum_edit)).setText("Holiday");
        dialog.findViewById(R.id.newalbum_confirm).performClick();
        // A duplicate name keeps the dialog open, and nothing is moved.
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Child 1 is "Holiday"; tapping it moves the two photos there and closes the screen.
        list.getChildAt(1).performClick();
        assertTrue(move.isFinishing());
        // 1 + 2 = 3 photos now in the first private group.
        assertEquals(3, ImageListUtil.getPrivacyGroups().get(0).getCount());
        // None of the three photos remains in the public image index.
        assertEquals(0, ImageDatabase.getInstance().queryAllImages().size());
    }

    private static void layOut(RecyclerView list) {
        // A RecyclerView creates no child views until it is measured and laid out, so a fixed 480
        // by 800 area is forced here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
