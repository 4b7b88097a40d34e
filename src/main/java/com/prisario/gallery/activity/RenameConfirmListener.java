/*
 * Confirm handler for the rename dialog: it reads the typed name and rejects blank input with a
 * toast. Otherwise it asks ImageActions.renameImage to rename the entity, and RenameCallback
 * refreshes the preview and closes the dialog afterwards.
 */
package com.prisario.gallery.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.privacy.ImageActions;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

final class RenameConfirmListener implements android.content.DialogInterface.OnClickListener {
    final PhotoPreviewActivity activity;
    final EditText editText;
    final ImageEntity entity;

    RenameConfirmListener(PhotoPreviewActivity photopreviewactivity, EditText edittext, 
            ImageEntity imageentity) {
        activity = photopreviewactivity;
        editText = edittext;
        entity = imageentity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = editText.getText().toString();
        // Blank means empty after trimming, so "   " is refused, but a non-blank name is passed
        // untrimmed, so " a " stays " a ". This branch leaves the dialog open.
        if (TextUtils.isEmpty(s.trim())) {
            ToastUtil.show(activity, activity.getString(R.string.rename_not_empty));
        } else {
            ImageActions.renameImage(activity, entity, s, new RenameCallback(this, dialoginterface));
        }
    }
}
