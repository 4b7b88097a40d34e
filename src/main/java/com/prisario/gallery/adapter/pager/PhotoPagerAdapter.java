/*
 * Image preview pager over a caller-supplied list of ImageEntity, held by reference rather than
 * copied. It creates ImagePreviewHolder pages and binds each one from the list by position. The
 * base class's list of live holders lets it reload or reset the page at a given position.
 */
package com.prisario.gallery.adapter.pager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * 图片预览pager适配器
 */
public final class PhotoPagerAdapter extends PreviewPagerAdapter {

	private BaseActivity activity;
	private List images;

	public PhotoPagerAdapter(BaseActivity activity, List list) {
		this.activity = activity;
		this.images = list;
	}

	/**
	 * 重新加载指定位置的图片
	 */
	public final void reloadPage(int position) {
		// Only live holders are searched, so a position without an instantiated page is ignored;
		// the holder's current entity is reloaded as a thumbnail.
		for (ImagePreviewHolder holder : (List<ImagePreviewHolder>) this.getItems()) {
			if (holder.getPosition() == position) {
				holder.loadImage(holder.entity);
			}
		}
	}

	/**
	 * The page now shown: its view is reset if it asks for it (as PhotoPreviewActivity does on a
	 * page change).
	 */
	public final void setCurrentPosition(int position) {
		for (ImagePreviewHolder holder : (List<ImagePreviewHolder>) this.getItems()) {
			if (holder.getPosition() == position && holder.imageView.needsReset()) {
				holder.imageView.reset();
			}
		}
	}

	@Override
	public final void bindHolder(PageHolder pageHolder) {
		ImagePreviewHolder holder = (ImagePreviewHolder) pageHolder;
		holder.bind((ImageEntity) images.get(holder.getPosition()));
	}

	@Override
	public final boolean isItemChanged(PageHolder pageHolder) {
		ImagePreviewHolder holder = (ImagePreviewHolder) pageHolder;
		// Compares by equals, so a page counts as changed when a different entity now sits at its
		// position.
		return !(((ImageEntity) images.get(holder.getPosition())).equals(holder.entity));
	}

	@Override
	public final PageHolder createHolder() {
		return new ImagePreviewHolder(activity, activity.getLayoutInflater().inflate(R.layout.item_photo_preview, null));
	}

	@Override
	public final int getCount() {
		return images.size();
	}
}
