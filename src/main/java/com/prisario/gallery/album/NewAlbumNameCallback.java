/*
 * Handles the new album dialog for AlbumPage. setupEditText fills the field with a generated name,
 * selects it on focus and shows the keyboard. onAlbumNameConfirmed checks the entered name before
 * opening SelectActivity.
 */
package com.prisario.gallery.album;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.gallery.activity.SelectActivity;
import com.prisario.gallery.dialog.NewAlbumCallback;
import com.prisario.gallery.privacy.GalleryPaths;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

final class NewAlbumNameCallback implements NewAlbumCallback {

    final AlbumPage page;

    NewAlbumNameCallback(AlbumPage albumPage) {
        page = albumPage;
    }

    @Override
    public final void onAlbumNameConfirmed(AlertDialog dialog, String name) {
        // The name is trimmed first, so "  Trip " is passed on as "Trip" and a name of only spaces
        // counts as empty. An empty name shows a toast and leaves the dialog open; a valid one
        // closes it and goes to SelectActivity under the key_path extra.
        String newAlbumName = name.trim();
        if (TextUtils.isEmpty(newAlbumName)) {
            ToastUtil.show(page.activity, R.string.new_album_name);
        } else {
            dialog.dismiss();
            Intent intent = new Intent(page.activity, SelectActivity.class);
            intent.putExtra("key_path", newAlbumName);
            page.activity.startActivity(intent);
        }
    }

    @Override
    public final void setupEditText(EditText editText) {
        editText.setText(GalleryPaths.createNewAlbumName(page.activity));
        editText.setSelectAllOnFocus(true);
        editText.setHighlightColor(page.activity.getResources().getColor(R.color.edit_text_hight_hint));
        KeyboardUtil.showKeyboard(editText, page.activity);
    }
}
