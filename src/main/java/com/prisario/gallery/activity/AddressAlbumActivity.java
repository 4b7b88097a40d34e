/*
 * Shows photos grouped by address as a grid, and lets the user select groups to hide, delete or
 * view details of. onCreate wires the views, the adapter and its selection callback, then runs
 * this activity as a Runnable on TaskExecutor. run() queries the address groups off the UI thread
 * and posts them back through runOnUiThread. ReloadEvent and MediaChangeEvent from MainThreadBus
 * queue the same query again. Selection-mode changes from the adapter switch the title bar,
 * animate the bottom menu, and update the selected count.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.gallery.adapter.AddressAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.group.SelectModeListener;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.event.LockSettings;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.MediaChangeEvent;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.prisario.gallery.view.skinview.SkinView;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class AddressAlbumActivity extends BaseActivity
		implements View.OnClickListener, SelectModeListener, SkinView, Runnable {

	private ViewFlipper titleSwitcher;
	/**
	 * Backing list for the adapter; updateGroups replaces its contents rather than the list
	 * object.
	 */
	List items = new ArrayList();
	private ImageView selectAllView;
	/**
	 * 显示选择的项目
	 */
	private TextView selectCount;
	AddressAlbumAdapter adapter;
	GalleryRecyclerView recyclerView;
	View emptyView;
	ViewGroup bottomMenu;
	private Animation showAnim;
	private Animation hideAnim;

	public static void start(Context context) {
		AndroidUtil.start(context, AddressAlbumActivity.class);
	}

	/**
	 * 用加载到的地址分组刷新列表
	 */
	static void updateGroups(AddressAlbumActivity activity, List list) {
		activity.items.clear();
		activity.items.addAll(list);
		activity.adapter.setItems(activity.items);
		activity.recyclerView.setEmptyView(activity.emptyView);
	}

	private int getSpanCount() {
		// Grid columns by orientation and device: landscape tablet 3, landscape phone 2, portrait
		// tablet 2, portrait phone 1.
		return DisplayUtil.isLandscape(this) ? (DisplayUtil.isTablet(this) ? 3 : 2) : (DisplayUtil.isTablet(this) ? 2 : 1);
	}

	@Override
	public final void onSelectionModeChanged(boolean show) {
		// Entering select mode shows the selection title and slides the bottom menu in; leaving it
		// shows the normal title and starts the hide animation.
		if (show) {
			titleSwitcher.showNext();
			bottomMenu.clearAnimation();
			bottomMenu.setVisibility(View.VISIBLE);
			bottomMenu.startAnimation(showAnim);
		} else {
			titleSwitcher.showPrevious();
			bottomMenu.clearAnimation();
			bottomMenu.startAnimation(hideAnim);
		}
		// Both directions reset the count text, uncheck select-all, and re-enable the details
		// button that onSelectedCountChanged may have dimmed.
		selectCount.setText("0");
		selectAllView.setSelected(false);
		bottomMenu.findViewById(R.id.bottom_menu_details).setClickable(true);
		bottomMenu.findViewById(R.id.bottom_menu_details).setAlpha(1F);
	}

	@Override
	public final void onSelectedCountChanged(int count) {
		selectCount.setText(getString(R.string.selected_count, count));
		// Select-all shows as checked only when every adapter item is selected.
		selectAllView.setSelected(count == adapter.getItemCount());
		// Details describes one group (onClick reads the first selected item), so it is dimmed to
		// half alpha and made unclickable when two or more are selected.
		if (count > 1) {
			bottomMenu.findViewById(R.id.bottom_menu_details).setClickable(false);
			bottomMenu.findViewById(R.id.bottom_menu_details).setAlpha(0.5F);
		} else {
			bottomMenu.findViewById(R.id.bottom_menu_details).setClickable(true);
			bottomMenu.findViewById(R.id.bottom_menu_details).setAlpha(1F);
		}
	}

	@Override
	public final void setColor(int color) {
		// The color argument is not read; the tint comes from ColorManager's filter. The null
		// check covers the call made during registration in onCreate, before bottomMenu is found.
		if(bottomMenu != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.down_pop_background);
			drawable.setColorFilter(ColorManager.getInstance().createColorFilter());
			bottomMenu.setBackgroundDrawable(drawable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 triggers a media rescan; other results are ignored.
		if (requestCode == 1) {
			MediaScanner.getInstance().rescanMedia();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves select mode; only a second press closes the activity.
		if (adapter.getSelection().isSelecting()) {
			adapter.exitSelectMode();
		} else {
			AndroidUtil.end(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_back:
			// This case always returns, whether or not select mode was active.
			if (adapter.getSelection().isSelecting()) {
				adapter.exitSelectMode();
				return;
			}
			return;
		case R.id.select_all:
			// Toggles against the button's current state: if select-all is checked, this deselects
			// everything.
			adapter.selectAll(!view.isSelected());
			break;
		default:
			// Every bottom-menu action needs at least one selected group; with none, a toast is
			// shown and nothing else happens.
			List list = adapter.getSelection().getSelected();
			if (list.isEmpty()) {
				ToastUtil.show(this, R.string.selected_bucket);
				return;
			}
			switch (view.getId()) {
			case R.id.bottom_menu_private:
				// Hides all images at the selected addresses; select mode is left only when
				// hideImages reports success, otherwise the selection stays for
				// onPasswordAndAnswerSet.
				if (ImageActions.hideImages(this, ImageDatabase.getInstance().queryImagesByAddress(list))) {
					adapter.exitSelectMode();
					return;
				}
				return;
			case R.id.bottom_menu_details:
				View layout = LayoutInflater.from(this).inflate(R.layout.dailog_album_details, null);
				Dialog dialog = new Dialog(this, R.style.CustomDialog);
				TextView confirm = layout.findViewById(R.id.detail_confirm);
				dialog.setContentView(layout);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				// A failure to show the dialog is only logged; the code below still sizes its
				// window and fills its fields.
				try {
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				// Square dialog: 480dp wide on tablets, 320dp otherwise, with the height set equal
				// to the width.
				lp.width = DensityUtil.dp2px(this, DisplayUtil.isTablet(this) ? 480.0F : 320.0F);
				lp.height = lp.width;
				dialog.getWindow().setAttributes(lp);
				// Uses the first selected group; the details button is disabled when more than one
				// is selected.
				GroupEntity group = (GroupEntity) adapter.getSelection().getSelected().get(0);
				String formatSize = Formatter.formatFileSize(this, group.getSize());
				((TextView) layout.findViewById(R.id.detail_name)).setText(group.getBucketName());
				((TextView) layout.findViewById(R.id.detail_size)).setText(formatSize);
				((TextView) layout.findViewById(R.id.detail_count)).setText(getString(R.string.selected_count, group.getCount()));
				// Address groups have no folder path, so both the path label and its value are
				// hidden.
				layout.findViewById(R.id.path_view).setVisibility(View.GONE);
				layout.findViewById(R.id.detail_path).setVisibility(View.GONE);
				confirm.setOnClickListener(new AlbumDialogDismissListener(this, dialog));
				adapter.exitSelectMode();
				return;
			case R.id.bottom_menu_delete:
				// Delete passes every image at the selected addresses and leaves select mode right
				// away, without checking the result.
				ImageActions.deleteImages(this, ImageDatabase.getInstance().queryImagesByAddress(adapter.getSelection().getSelected()));
				adapter.exitSelectMode();
				return;
			default:
				return;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_album);
		// Paired with unregister in onDestroy; needed for the @Subscribe methods below to receive
		// events.
		MainThreadBus.getInstance().register(this);
		// Registered before bottomMenu exists; setColor checks for null.
		ColorManager.getInstance().register((SkinView) this);
		((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupWithTitleRes(this, R.string.address);
		titleSwitcher = findViewById(R.id.title_switcher);
		selectAllView = findViewById(R.id.select_all);
		selectCount = findViewById(R.id.select_count);
		recyclerView = findViewById(R.id.recyclerview);
		// Scrolling is turned off on this list.
		recyclerView.setScrollEnabled(false);
		recyclerView.addItemDecoration(new SpacingItemDecoration(4));
		recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
		emptyView = findViewById(R.id.empty_view);
		TextView emptyMessage = emptyView.findViewById(R.id.empty_message);
		TextView emptyMessageInfo = emptyView.findViewById(R.id.empty_message_info);
		emptyMessage.setText(getString(R.string.location_album_no_item));
		emptyMessageInfo.setText(getString(R.string.location_album_no_item_info));
		Drawable local_not_items = getResources().getDrawable(R.drawable.local_not_items);
		// setCompoundDrawables needs explicit bounds, so the drawable is sized to its own minimum
		// size.
		local_not_items.setBounds(0, 0, local_not_items.getMinimumWidth(), local_not_items.getMinimumHeight());
		emptyMessage.setCompoundDrawables(null, local_not_items, null, null);
		adapter = new AddressAlbumAdapter(this);
		adapter.init();
		recyclerView.setAdapter(adapter);
		// Routes selection mode and count changes to onSelectionModeChanged and
		// onSelectedCountChanged.
		adapter.getSelection().setCallback(this);
		bottomMenu = findViewById(R.id.main_bottom);
		bottomMenu.findViewById(R.id.bottom_menu_private).setOnClickListener(this);
		bottomMenu.findViewById(R.id.bottom_menu_public).setVisibility(View.GONE);
		bottomMenu.findViewById(R.id.bottom_menu_puzzle).setVisibility(View.GONE);
		bottomMenu.findViewById(R.id.bottom_menu_setas).setVisibility(View.GONE);
		bottomMenu.findViewById(R.id.bottom_menu_share).setVisibility(View.GONE);
		bottomMenu.findViewById(R.id.bottom_menu_details).setOnClickListener(this);
		bottomMenu.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
		bottomMenu.findViewById(R.id.bottom_menu_more).setVisibility(View.GONE);
		// Starts the first load; run() executes on the executor thread.
		TaskExecutor.getExecutor().execute(this);
		findViewById(R.id.select_back).setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		showAnim = AnimationUtils.loadAnimation(this, R.anim.popup_anim_in);
		showAnim.setAnimationListener(new AddressShowAnimationListener(this));
		hideAnim = AnimationUtils.loadAnimation(this, R.anim.popup_anim_out);
		hideAnim.setAnimationListener(new AddressHideAnimationListener(this));
		// bottomMenu now exists, so this applies the current tint that the earlier registration
		// could not.
		setColor(ColorManager.getInstance().getColor());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_address, menu);
		return true;
	}

	@com.squareup.otto.Subscribe
	public void onDataChange(ReloadEvent reloadEvent) {
		// Each event queues a fresh query; results arrive on the UI thread via run().
		TaskExecutor.getExecutor().execute(this);
	}

	@com.squareup.otto.Subscribe
	public void onDataChange(MediaChangeEvent mediaChangeEvent) {
		TaskExecutor.getExecutor().execute(this);
	}

	@Override
	protected void onDestroy() {
		MainThreadBus.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_camere:
			ImageActions.openCamera(this);
			break;
		case R.id.menu_edit:
			// Select mode is entered only when the adapter has groups.
			if (adapter.getItems().isEmpty()) {
				ToastUtil.show(this, R.string.not_play_edit);
				break;
			} else {
				adapter.enterSelectMode();
				break;
			}
		case R.id.menu_slide_show:
			// The slideshow covers all images in the database, not just the selected address
			// groups.
			List queryAllImages = ImageDatabase.getInstance().queryAllImages();
			if (queryAllImages.size() == 0) {
				ToastUtil.show(this, R.string.not_play_slide);
				break;
			} else {
				PhotoPreviewActivity.startInGroup(this, queryAllImages, null);
				break;
			}
		case R.id.menu_setting:
			SettingActivity.start(this);
			break;
		}
		return true;
	}

	@com.squareup.otto.Subscribe
	public void onPasswordAndAnswerSet(LockSettings lockSettings) {
		// On a LockSettings event, repeats the hide step from the private button for any groups
		// still selected.
		List list = adapter.getSelection().getSelected();
		if (!list.isEmpty() && ImageActions.hideImages(this, ImageDatabase.getInstance().queryImagesByAddress(list))) {
			adapter.exitSelectMode();
		}
	}

	@Override
	public void run() {
		// Runs on the executor thread; the result is passed to the UI thread because views may
		// only be touched there.
		List queryAddressGroups = ImageDatabase.getInstance().queryAddressGroups();
		runOnUiThread(new AddressAlbumUpdateRunnable(this, queryAddressGroups));
	}
}
