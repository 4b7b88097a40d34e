/*
 * Pager page for one image or video that loads the picture into a zoomable view. bind sets the
 * entity, the video badge and the zoom setting, and picks a loader by whether the height is known.
 * A tap on the badge opens the video's path. A tap on the image asks the hosting preview activity
 * to toggle its bars or controls, according to which of the three activity types hosts it.
 */
package com.prisario.gallery.adapter.pager;

import android.view.View;
import android.widget.ImageView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.PhotoPreviewIntentActivity;
import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.view.subscaleview.ScaleImageView;

import photo.album.hd.gallery.quickpic.R;

/**
 * 图片预览holder
 */
public final class ImagePreviewHolder extends PageHolder implements View.OnClickListener {

	/**
	 * 用于加载图片资源
	 */
	private BaseActivity activity;
	/**
	 * 此holder对应的图片
	 */
	public ImageEntity entity;
	/**
	 * 显示视频标志的
	 */
	public ImageView videoIcon;
	/**
	 * Zoomable view that the pager adapter also resets when this page becomes current.
	 */
	public ScaleImageView imageView;

	ImagePreviewHolder(BaseActivity activity, View view) {
		super(view);
		this.activity = activity;
		videoIcon = view.findViewById(R.id.preview_video_icon);
		videoIcon.setOnClickListener(this);
		imageView = view.findViewById(R.id.preview_image_view);
		imageView.setOnClickListener(this);
		// Starts each new holder from a reset view state.
		imageView.reset();
	}

	final void bind(ImageEntity imageEntity) {
		entity = imageEntity;
		videoIcon.setVisibility(imageEntity.isImage() ? View.GONE : View.VISIBLE);
		// Height 0 selects loadScaleImage; a known height uses loadThumbnailScale.
		if (imageEntity.getHeight() == 0) {
			ImageLoader.loadScaleImage(activity, imageEntity, imageView);
		} else {
			ImageLoader.loadThumbnailScale(activity, imageEntity, imageView);
		}
		// Zoom is enabled only for images; videos show the play badge and stay unzoomable.
		if (imageEntity.isImage()) {
			imageView.setZoomEnabled(true);
		} else {
			imageView.setZoomEnabled(false);
		}
	}

	/**
	 * 重新加载图片
	 */
	final void loadImage(ImageEntity imageEntity) {
		// Updates entity so later isItemChanged checks and video clicks use the new image. Unlike
		// bind, it leaves videoIcon and the zoom setting untouched.
		entity = imageEntity;
		ImageLoader.loadThumbnailScale(activity, imageEntity, imageView);
	}

	@Override
	public final void onClick(View view) {
		if(view.getId() == R.id.preview_video_icon) {
			ImageActions.openVideo(activity, entity.getPath());
		} else {
			// Any host that is not one of these three activity types gets no response to image
			// taps.
			if(activity instanceof PhotoPreviewActivity) {
				((PhotoPreviewActivity) activity).toggleControls();
			} else if(activity instanceof PhotoPreviewIntentActivity) {
				((PhotoPreviewIntentActivity) activity).toggleBars();
			} else if(activity instanceof PhotoPreviewTrashActivity) {
				((PhotoPreviewTrashActivity) activity).toggleActionBar();
			}
		}
	}
}
