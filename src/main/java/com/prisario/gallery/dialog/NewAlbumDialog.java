/*
 * Shows a dialog for entering an album name and wires the field and buttons to small helper
 * classes that read this object's editText, callback and context fields. show() must run before
 * any of those helpers, because show() is what assigns editText. Typed text passes a length filter
 * and an illegal-character filter, and a watcher trims it once it goes past 60 characters. Confirm
 * hands the name to the callback, and every dismissal hides the keyboard.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.group.ColorManager;

import photo.album.hd.gallery.quickpic.R;

public final class NewAlbumDialog implements View.OnFocusChangeListener {
	EditText editText;
	NewAlbumCallback callback;
	Context context;

	public NewAlbumDialog(Context context, NewAlbumCallback callback) {
		this.callback = callback;
		this.context = context;
	}

	public final void show() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_new_album, null);
		editText = dialogView.findViewById(R.id.newalbum_edit);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(new RenameLengthWatcher(this));
		AlertDialog dialog = new AlertDialog.Builder(context,
				2).setView(dialogView).create();
		dialog.setCancelable(true);
		// The callback presets the name before the filters are set, so a preset name with a dot
		// stays; only typed text is filtered.
		callback.setupEditText(editText);
		editText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(100),
				new RenameInputFilter(this) });
		TextView confirm = (TextView) dialogView
				.findViewById(R.id.newalbum_confirm);
		TextView cancel = (TextView) dialogView
				.findViewById(R.id.newalbum_cancel);
		confirm.setTextColor(ColorManager.getInstance().getColor());
		cancel.setTextColor(ColorManager.getInstance().getColor());
		confirm.setOnClickListener(new NewAlbumConfirmListener(this, dialog));
		cancel.setOnClickListener(new NewAlbumCancelListener(this, dialog));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// From here on, every close hides the soft keyboard, whether it comes from cancel, back,
		// an outside touch or the callback.
		dialog.setOnDismissListener(new NewAlbumDismissListener(this));
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// A new drawable is loaded on every focus change; it is tinted with the ColorManager
		// filter while focused and left untinted otherwise.
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.dialog_edit_selector);
		drawable.setColorFilter(hasFocus ? ColorManager.getInstance()
				.createColorFilter() : null);
		editText.setBackgroundDrawable(drawable);
	}
}
