/*
 * When the new album dialog is dismissed, hides the soft keyboard for its name field, using the
 * owner's field and context.
 */
package com.prisario.gallery.dialog;

import android.content.DialogInterface;

import com.lb.library.KeyboardUtil;

final class NewAlbumDismissListener implements DialogInterface.OnDismissListener {

	final NewAlbumDialog owner;

	NewAlbumDismissListener(NewAlbumDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface d) {
		KeyboardUtil.hideKeyboard(owner.editText, owner.context);
	}
}
