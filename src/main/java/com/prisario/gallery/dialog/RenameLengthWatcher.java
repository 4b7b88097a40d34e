/*
 * Removes one character whenever an edit leaves the album name longer than 60 characters, then
 * restores the cursor.
 */
package com.prisario.gallery.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

final class RenameLengthWatcher implements TextWatcher {
	final NewAlbumDialog owner;
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;

	RenameLengthWatcher(NewAlbumDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		this.selectionStart = owner.editText.getSelectionStart();
		this.selectionEnd = owner.editText.getSelectionEnd();
		// drop the character before the cursor once the name exceeds 60 characters
		if (lastText.length() > 60
				&& this.selectionStart != 0) {
			// The selectionStart != 0 check keeps selectionStart - 1 from becoming -1 when the
			// cursor is at the very start.
			ToastUtil.show(owner.context, R.string.rename_max_length);
			// Example: with 61 characters and the cursor at 61, index 60 is deleted, leaving 60.
			// setText fires the watcher again, but 60 is not over the limit, so the trimming stops
			// there.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			owner.editText.setText(s);
			owner.editText.setSelection(Math.min(tempSelection,
					owner.editText.length()));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// onTextChanged runs before afterTextChanged, so lastText is set by the time
		// afterTextChanged reads it.
		lastText = s;
	}

}
