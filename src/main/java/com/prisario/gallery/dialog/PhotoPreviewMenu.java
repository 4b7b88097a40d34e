/*
 * Builds the popup menu for a previewed item and hooks every entry to one caller listener, which
 * must tell entries apart by view id. Which entries appear depends on flags of the shown
 * ImageEntity and on whether hideSlide was called, and the favorite label also switches on the
 * entity. createContentView reads slideHidden, so hideSlide only affects content built after it is
 * called.
 */
package com.prisario.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.MenuPopup;
import com.prisario.gallery.entity.ImageEntity;

import photo.album.hd.gallery.quickpic.R;

public final class PhotoPreviewMenu extends MenuPopup {

	private View.OnClickListener clickListener;
	private ImageEntity image;
	private boolean slideHidden;

	public PhotoPreviewMenu(BaseActivity activity,
			View.OnClickListener clickListener, ImageEntity image) {
		super(activity);
		this.clickListener = clickListener;
		this.image = image;
	}

	@Override
	public final View createContentView() {
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.popup_photo_preview_menu, null);
		TextView favorite = (TextView) contentView
				.findViewById(R.id.main_favorite);
		if (image.hasDuration()) {
			favorite.setText(activity.getString(R.string.remove_collection));
		} else {
			favorite.setText(activity.getString(R.string.collection));
		}

		TextView copy = contentView.findViewById(R.id.main_copy);
		TextView move = contentView.findViewById(R.id.main_move);
		TextView rename = contentView.findViewById(R.id.main_rename);
		TextView rotate = contentView.findViewById(R.id.main_rotate);
		TextView setup = (TextView) contentView
				.findViewById(R.id.main_set_up_photos);
		favorite.setOnClickListener(clickListener);
		copy.setOnClickListener(clickListener);
		move.setOnClickListener(clickListener);
		rename.setOnClickListener(clickListener);
		rotate.setOnClickListener(clickListener);
		setup.setOnClickListener(clickListener);
		contentView.findViewById(R.id.main_slide).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.main_exif).setOnClickListener(
				clickListener);
		// With hasFavoriteTime set, favorite, copy, move and rename are hidden; slide, exif,
		// rotate and set-up are still subject to the later checks.
		if (image.hasFavoriteTime()) {
			favorite.setVisibility(View.GONE);
			copy.setVisibility(View.GONE);
			move.setVisibility(View.GONE);
			rename.setVisibility(View.GONE);
		}
		// Rotate and set-up are offered only when the entity is an image.
		if (!image.isImage()) {
			rotate.setVisibility(View.GONE);
			setup.setVisibility(View.GONE);
		}
		// Hiding the slide entry also hides the same four entries as above. Exif stays visible,
		// and so do rotate and set-up when the entity is an image.
		if(slideHidden){
			contentView.findViewById(R.id.main_slide).setVisibility(View.GONE);
			favorite.setVisibility(View.GONE);
			copy.setVisibility(View.GONE);
			move.setVisibility(View.GONE);
			rename.setVisibility(View.GONE);
		}
		return contentView;
	}

	public final void hideSlide() {
		slideHidden = true;
	}
}
