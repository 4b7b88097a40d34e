/*
 * A Robolectric test that PhotoPickActivity answers an image pick intent with the Uri of the
 * tapped photo and then finishes. It also holds item(), which the other tests use to wait for a
 * grid to fill and to get a laid-out row.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.database.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickActivityTest {

    @Test
    public void pickIntentReturnsTheTappedPhotosUri() throws Exception {
        DeviceMedia.install();
        DeviceMedia.jpeg("DCIM/Camera/new.jpg", "2021:07:14 12:00:00", null, null);
        // Both photos fall on the same day, with new two hours later. The grid is therefore a
        // header, new and then old, and position 2 is old.
        File old = DeviceMedia.jpeg("DCIM/Camera/old.jpg", "2021:07:14 10:00:00", null, null);
        DeviceMedia.scan(2);
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");

        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().get();
        // One day header, then the photos newest first.
        item(picker.findViewById(R.id.recyclerview), 3, 2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Uri.fromFile(old), shadowOf(picker).getResultIntent().getData());
        assertTrue(picker.isFinishing());
    }

    /** The row at position once the grid holds count rows and has laid them out. */
    static View item(RecyclerView grid, int count, int position) throws InterruptedException {
        // The adapter fills asynchronously, so the count is polled until it matches exactly.
        DeviceMedia.await(() -> grid.getAdapter().getItemCount() == count);
        // Idling the main looper for 100 ms lets the RecyclerView lay out the new rows.
        // findViewHolderForAdapterPosition only returns holders for rows that have been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
