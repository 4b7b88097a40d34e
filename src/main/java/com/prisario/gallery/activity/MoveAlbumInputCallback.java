/*
 * Callback for the new album name dialog in MoveActivity. It fills the edit text with a generated
 * name, selects all of it and opens the keyboard; on confirm it either shows a toast for a blank
 * name or closes the dialog and continues to the move or copy dialog.
 */
package com.prisario.gallery.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.gallery.dialog.NewAlbumCallback;
import com.prisario.gallery.privacy.GalleryPaths;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

final class MoveAlbumInputCallback implements NewAlbumCallback {

    final MoveActivity activity;

    MoveAlbumInputCallback(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumNameConfirmed(AlertDialog dialog, String name) {
        String trimmedName = name.trim();
        // Trimming first means a name of only spaces counts as empty; the dialog stays open so
        // another name can be entered.
        if (TextUtils.isEmpty(trimmedName)) {
            ToastUtil.show(activity, activity.getString(R.string.new_album_name));
        } else {
            dialog.dismiss();
            activity.showMoveCopyDialog(null, trimmedName, activity.moveOrCopy);
        }
    }

    @Override
    public void setupEditText(EditText editText) {
        editText.setText(GalleryPaths.createNewAlbumName(activity));
        editText.setSelectAllOnFocus(true);
        editText.setHighlightColor(activity.getResources().getColor(R.color.edit_text_hight_hint));
        KeyboardUtil.showKeyboard(editText, activity);
    }

}
