/*
 * Provides the shared base for image screens with a selection mode. initViews finds the title,
 * select and bottom-bar views, runs the subclass's initContent, builds the bottom-bar slide
 * animations and tints the views with the current theme color. Bottom-bar clicks and popup-menu
 * picks read the current selection from getSelectedImages, run an ImageActions call on it, and
 * call onDataChanged when that call reports success. runInBackground hands this activity, as a
 * Runnable, to TaskExecutor; run calls loadData off the UI thread and posts the result to
 * onDataLoaded.
 */
package com.prisario.gallery.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.core.ItemPopupMenu;
import com.prisario.gallery.core.MenuItem2;
import com.prisario.gallery.core.MenuSupport;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.concurrent.TaskExecutor;

import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.skinview.SkinView;
import com.lb.library.SimpleAnimationListener;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public abstract class BaseImageActivity extends BaseActivity
		implements View.OnClickListener, MenuSupport.MenuClickListener, Runnable, SkinView {

	protected ViewFlipper titleSwitcher;
	protected ImageView selectBackButton;
	protected View selectAllBackground;
	protected TextView selectAllText;
	protected TextView selectCountText;
	protected CustomToolbarLayout toolbarLayout;
	protected ViewGroup bottomOperationLayout;
	protected View mainContainer;
	protected Animation popupInAnimation, popupOutAnimation;
	/**
	 * Chooses between the collection and remove-collection menu labels, and its negation is the
	 * flag passed to updateCollection.
	 */
	protected boolean collected;

	/**
	 * 加载入场动画
	 */
	private void loadPopupInAnimation() {
		// Once the bar has slid in, the main container gets bottom padding equal to
		// bottom_operation_height; the out animation clears it again.
		popupInAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_in);
		popupInAnimation.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (getMainContainer() != null)
					getMainContainer().setPadding(0, 0, 0,
							(int) getResources().getDimension(R.dimen.bottom_operation_height));
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * 加载出场动画
	 */
	private void loadPopupOutAnimation() {
		popupOutAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_out);
		popupOutAnimation.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Padding is cleared as the slide-out starts, but the bar is only set GONE when
				// the slide-out ends.
				if (getMainContainer() != null)
					getMainContainer().setPadding(0, 0, 0, 0);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (bottomOperationLayout != null)
					bottomOperationLayout.setVisibility(View.GONE);
			}
		});
	}

	protected void runInBackground() {
		// Needs loadData and onDataLoaded to be overridden; with the defaults, onDataLoaded just
		// receives null.
		TaskExecutor.getExecutor().execute(this);
	}

	protected Object loadData() {
		return null;
	}

	protected void onDataLoaded(Object data) {
	}

	protected abstract void onSelectAll(boolean isSelectedAll);

	protected abstract void onDataChanged();

	protected abstract void initContent();

	public View getMainContainer() {
		return mainContainer;
	}

	@Override
	public List<MenuItem2> getMenuItems() {
		// Builds the menu in a fixed order. Add-to-album, collection and details always appear;
		// collage appears only when the selection supports it, and wallpaper only for exactly one
		// supported image. For example, one image that supports both gives five items.
		List<ImageEntity> data = this.getSelectedImages();
		List<MenuItem2> menuItems = new ArrayList<>();
		menuItems.add(MenuItem2.create(R.string.main_add_to_album));
		if (!ImageListUtil.isCollageUnsupported(data)) {
			menuItems.add(MenuItem2.create(R.string.collage));
		}

		menuItems.add(MenuItem2.create(collected ? R.string.remove_collection : R.string.collection));

		if (data.size() == 1 && !ImageListUtil.isWallpaperUnsupported(data)) {
			menuItems.add(MenuItem2.create(R.string.main_setwallpaper));
		}

		menuItems.add(MenuItem2.create(R.string.main_exif));
		return menuItems;
	}

	protected List<ImageEntity> getSelectedImages() {
		return new ArrayList<>();
	}

	protected void onShare() {
	}

	@Override
	public void onMenuItemClick(MenuItem2 item, View view) {
		// Add-to-album and set-as-wallpaper always fall through to onDataChanged. Collage and
		// collection do so only when their action returns true. Details and any unknown item
		// return without a refresh.
		List<ImageEntity> data = this.getSelectedImages();
		if (item.getTitleId() == R.string.main_add_to_album) {
			MoveToAlbumActivity.start(this, data);
		} else if (item.getTitleId() == R.string.collage) {
			if (data.isEmpty()) {
				ToastUtil.showToast(this, R.string.collages_max_count);
				return;
			}
			if (!ImageActions.makeCollage(this, data)) {
				return;
			}
		} else if (item.getTitleId() == R.string.collection || item.getTitleId() == R.string.remove_collection) {
			if (!ImageActions.updateCollection(this, data, !collected)) {
				return;
			}
		} else if (item.getTitleId() == R.string.main_setwallpaper) {
			// Safe only because getMenuItems offers this item just when exactly one image is
			// selected.
			ImageActions.setAsWallpaper(this, data.get(0));
		} else {
			if (item.getTitleId() == R.string.main_exif) {
				DetailActivity.start(this, data);
			}
			return;
		}
		onDataChanged();
	}

	@Override
	protected void initViews(View contentView, Bundle savedInstanceState) {
		super.initViews(contentView, savedInstanceState);
		// Registering as a SkinView lets ColorManager call setColor again when the theme changes.
		ColorManager.getInstance().register((SkinView) this);
		titleSwitcher = findViewById(R.id.title_switcher);
		toolbarLayout = findViewById(R.id.custom_toolbar_layout);
		selectBackButton = findViewById(R.id.select_back);
		// Each lookup may return null on layouts without that view, so listeners and tints are
		// guarded.
		if (selectBackButton != null) {
			selectBackButton.setOnClickListener(this);
		}
		selectAllText = findViewById(R.id.select_all);
		selectAllBackground = findViewById(R.id.select_all_bg);
		if (selectAllText != null) {
			selectAllText.setOnClickListener(this);
		}
		selectCountText = findViewById(R.id.select_count);

		mainContainer = findViewById(R.id.main_container);
		bottomOperationLayout = findViewById(R.id.bottom_operation);

		// initContent runs after the views are found. setColor comes last so the views it tints
		// already exist.
		initContent();
		loadPopupInAnimation();
		loadPopupOutAnimation();

		setColor(0);
	}

	@Override
	public void setColor(int skinId) {
		// skinId is ignored; the color always comes from ColorManager. LightingColorFilter(color,
		// 1) multiplies each channel by the theme color, so white artwork takes on that color, and
		// it adds 1 to the blue channel.
		int color = ColorManager.getInstance().getColor();
		if (this.selectAllText != null) {
			this.selectAllText.setTextColor(color);
		}
		if (this.selectAllBackground != null) {
			Drawable drawable = this.selectAllBackground.getBackground();
			drawable.setColorFilter(new LightingColorFilter(color, 1));
			this.selectAllBackground.setBackground(drawable);
		}
		if (this.selectBackButton != null) {
			this.selectBackButton.setColorFilter(new LightingColorFilter(color, 1));
		}
		if (this.selectCountText != null) {
			this.selectCountText.setTextColor(color);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of -1 is Activity.RESULT_OK. Requests 2 and 3 trigger a media rescan only
		// on OK, while request 1 rescans whatever the result. Request 6 refreshes the list only on
		// OK.
		if (((requestCode == 3 || requestCode == 2) && resultCode == -1) || requestCode == 1) {
			MediaScanner.getInstance().rescanMedia();
		} else if (requestCode == 6 && resultCode == -1) {
			onDataChanged();
		}
	}

	@Override
	public void onClick(View view) {
		final List<ImageEntity> data = this.getSelectedImages();
		int id = view.getId();
		if (id == R.id.select_back) {
			onBackPressed();
		} else if (id == R.id.select_all) {
			// Passes the opposite of the button's current selected state, so each tap toggles
			// between selecting and clearing all.
			onSelectAll(!view.isSelected());
		} else if (id == R.id.bottom_menu_private) {
			// Each bottom-bar action first refuses an empty selection with the same toast.
			if (data.isEmpty()) {
				ToastUtil.showToast(this, R.string.selected_picture);
				return;
			}
			if (ImageActions.hideImages(this, data)) {
				onDataChanged();
			}
		} else if (id == R.id.bottom_menu_public) {
			if (data.isEmpty()) {
				ToastUtil.showToast(this, R.string.selected_picture);
				return;
			}
			if (ImageActions.restoreFromPrivate((Context) this, data)) {
				onDataChanged();
			}
		} else if (id == R.id.bottom_menu_share) {
			if (data.isEmpty()) {
				ToastUtil.showToast(this, R.string.selected_picture);
				return;
			}
			onShare();
		} else if (id == R.id.bottom_menu_delete) {
			if (data.isEmpty()) {
				ToastUtil.showToast(this, R.string.selected_picture);
				return;
			}
			if (ImageActions.deleteImages(this, data)) {
				onDataChanged();
			}
		} else if (id == R.id.bottom_menu_more) {
			if (data.isEmpty()) {
				ToastUtil.showToast(this, R.string.selected_picture);
				return;
			}
			ItemPopupMenu menu = new ItemPopupMenu(this, this);
			menu.show(view);
		}
	}

	@Override
	public void run() {
		// The destroyed flag is checked twice: once before the possibly slow loadData, and again
		// on the UI thread, since the activity may be destroyed while loading ran.
		if (destroyed) {
			return;
		}
		final Object data = loadData();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					onDataLoaded(data);
				}
			}
		});
	}
}
