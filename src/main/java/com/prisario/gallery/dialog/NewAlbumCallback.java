/*
 * Caller hooks: preset the name field, then receive the typed name along with the still-open
 * dialog.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.widget.EditText;

public interface NewAlbumCallback {
	void onAlbumNameConfirmed(AlertDialog dialog, String name);

	void setupEditText(EditText edit);
}
