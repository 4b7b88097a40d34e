/*
 * Rejects inserted text that TextUtil flags as containing illegal file-name characters, and shows
 * a toast built from TextUtil's message.
 */
package com.prisario.gallery.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import com.prisario.gallery.privacy.TextUtil;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

final class RenameInputFilter implements InputFilter {
	final NewAlbumDialog owner;

	RenameInputFilter(NewAlbumDialog owner) {
		this.owner = owner;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String errMsg = null;
		// The check covers the whole source, not just start to end. Returning an empty string
		// drops the entire insertion, while returning null keeps it unchanged.
		errMsg = TextUtil.matchIllegalFileChars(source.toString());
		if (null != errMsg && !"".equals(errMsg)) {
			String errFormat = owner.context.getString(R.string.rename_input_fliter);
			String errText = String.format(errFormat, errMsg);
			ToastUtil.show(owner.context, errText);
			return "";
		}
		return null;
	}
}
