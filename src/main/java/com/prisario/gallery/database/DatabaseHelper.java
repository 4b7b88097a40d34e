/*
 * Opens the gallery.db SQLite file at schema version 1 and, when the file is first created, builds
 * the single image table that caches one row per media file.
 */
package com.prisario.gallery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "gallery.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The _data path is UNIQUE and NOT NULL, so each file path can own at most one row; most
        // numeric columns default to 0 when an insert leaves them out.
        db.execSQL("CREATE TABLE IF NOT EXISTS image ( " + " _id INTEGER PRIMARY KEY AUTOINCREMENT, " + " _data TEXT UNIQUE NOT NULL, " + " _size INTEGER DEFAULT 0, " + " _time INTEGER NOT NULL, " + " last_modify INTEGER NOT NULL, " + " longitude REAL DEFAULT 0, " + " latitude REAL DEFAULT 0, " + " address TEXT, " + " media_type INTEGER DEFAULT 1, " + " bucket_id  INTEGER DEFAULT 0, " + " bucket_name TEXT, " + " orientation INTEGER DEFAULT 0, " + " collect_time INTEGER DEFAULT 0, " + " encrypt_time INTEGER DEFAULT 0, " + " width INTEGER DEFAULT 0, " + " height INTEGER DEFAULT 0, " + " duration INTEGER DEFAULT 0)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // NOT USED
    }
}
