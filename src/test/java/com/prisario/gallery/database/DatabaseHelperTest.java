/*
 * Checks that the image table created by DatabaseHelper keeps one row per file path. The first
 * insert returns a positive row id, and inserting the same values again returns -1, which
 * SQLiteDatabase.insert reports when the row is rejected instead of throwing.
 */
package com.prisario.gallery.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void indexKeepsOneRowPerFile() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_data", "/sdcard/DCIM/a.jpg");
        values.put("_time", 1L);
        values.put("last_modify", 1L);
        assertTrue(db.insert("image", null, values) > 0);
        // The second insert repeats the identical path and times, and -1 shows the row was refused
        // rather than added a second time.
        assertEquals(-1, db.insert("image", null, values));
    }
}
