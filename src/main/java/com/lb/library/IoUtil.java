package com.lb.library;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class IoUtil {

	private IoUtil() {
	}

	/**
	 * Closes either or both; null is allowed for each.
	 */
	public static void close(Cursor cursor, SQLiteDatabase database) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
}
