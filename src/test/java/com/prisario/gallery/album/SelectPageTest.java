/*
 * Checks the pictures page's day grouping and its multi-select deletion. Three JPEGs with
 * EXIF-style timestamps on two days are scanned in, and the adapter is expected to show one header
 * per day, newest day first. Selecting two pictures and confirming delete removes both their files
 * and their items. Selection mode is expected to end once the main looper runs what the delete
 * posted.
 */
package com.prisario.gallery.album;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.MediaScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPageTest {

    @Test
    public void picturesAreGroupedByDayAndTwoSelectedAreDeletedFromDiskAndPage() throws Exception {
        DeviceMedia.install();
        // a and b share one day, with a later in it; c is two days earlier and in another folder,
        // so grouping follows the day and not the folder.
        File a = DeviceMedia.jpeg("DCIM/Camera/a.jpg", "2021:07:14 10:30:00", null, null);
        File b = DeviceMedia.jpeg("DCIM/Camera/b.jpg", "2021:07:14 09:00:00", null, null);
        File c = DeviceMedia.jpeg("Pictures/Trip/c.jpg", "2021:07:12 18:00:00", null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MediaScanner.getInstance().rescanMedia();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        ImageGroupAdapter adapter = (ImageGroupAdapter) list.getAdapter();
        DeviceMedia.await(() -> adapter.getAllImages().size() == 3);

        // Newest day first: header, a, b, header, c.
        assertEquals(2, adapter.getSectionCount());
        // Two day headers plus three pictures give five items.
        assertEquals(5, adapter.getItemCount());
        assertTrue(adapter.isHeaderPosition(0) && adapter.isHeaderPosition(3));

        // A long press starts selecting with that picture; the check box of another adds it.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Position 4 is c, under the second header, so the selection spans both days.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_image_select).performClick();
        assertEquals(2, adapter.getSelection().getSelectedItems().size());
        // The delete action sits in the main screen's bottom bar and opens a confirmation dialog.
        main.findViewById(R.id.main_bottom).findViewById(R.id.bottom_menu_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_button_ok).performClick();

        // Waits until only b remains in the adapter; the file checks then confirm the same two
        // were removed from disk.
        DeviceMedia.await(() -> adapter.getAllImages().size() == 1);
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
        // Runs what the delete posted to the main thread before the selection mode is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adapter.getSelection().getSelectionMode());
    }
}
