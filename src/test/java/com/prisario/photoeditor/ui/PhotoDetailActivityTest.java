/*
 * Checks that confirming delete on the photo detail screen removes both the JPEG file and its
 * MediaStore row, then closes the screen with a canceled result. The test finds the row for the
 * photo, opens the detail screen on that row's content Uri, clicks delete and the dialog's
 * positive button, and idles the main looper before checking file, row and result.
 */
package com.prisario.photoeditor.ui;

import static com.prisario.photoeditor.ui.PhotoCropActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.prisario.photoeditor.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import host.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    /**
     * Finds the images row whose _data column equals the file's path, returning only _id; the
     * caller must close the cursor.
     */
    private static Cursor row(ContentResolver resolver, File file) {
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data = ?", new String[]{file.getPath()}, null);
    }

    @Test
    public void deleteRemovesTheFileAndItsMediaStoreRow() throws Exception {
        // The provider is registered first so the MediaStore queries in this test have something
        // to answer them.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File file = photo("detail.jpg", 40, 30);
        // This plain activity only supplies a ContentResolver for the queries.
        Activity host = Robolectric.setupActivity(Activity.class);
        ContentResolver resolver = host.getContentResolver();
        Cursor cursor = row(resolver, file);
        assertTrue(cursor.moveToFirst());
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        cursor.close();

        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class,
                new Intent().setData(uri)).setup().get();
        detail.findViewById(IdRes.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the delete posts to the main looper, so the checks below see its
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        Cursor after = resolver.query(uri, new String[]{"_id"}, null, null, null);
        assertEquals(0, after.getCount());
        after.close();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        // Deletion returns no data, so the result intent holds a null Uri.
        assertNull(shadowOf(detail).getResultIntent().getData());
    }
}
