/*
 * Text watcher that caps the rename field: onTextChanged keeps the latest text, and
 * afterTextChanged removes a character once that text passes 60 characters.
 */
package com.prisario.gallery.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

final class RenameLengthWatcher implements TextWatcher {
    final PhotoPreviewActivity activity;
    final EditText editText;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    RenameLengthWatcher(PhotoPreviewActivity photopreviewactivity, EditText edittext) {
        activity = photopreviewactivity;
        editText = edittext;
    }

    public final void afterTextChanged(Editable editable) {
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        // The caret must be past position 0 so that there is a character before it to remove. With
        // 61 characters and the caret after the last one, delete(60, 61) drops that last character
        // and a toast reports the limit.
        if (60 < lastText.length() && selectionStart != 0) {
            ToastUtil.show(activity, R.string.rename_max_length);
            editable.delete(selectionStart - 1, selectionEnd);
            int i = selectionStart;
            editText.setText(editable);
            editText.setSelection(i);
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        lastText = charsequence;
    }
}
