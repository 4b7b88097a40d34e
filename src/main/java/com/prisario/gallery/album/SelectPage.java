/*
 * Shows every image grouped by date in a grid and lets the user select images and act on them.
 * Data comes from ImageDatabase through the base class background load, and onDataLoaded hands it
 * to the adapter. reloadData decides whether the next load scrolls the grid back to its start or
 * end. While shown, the page is registered on MainThreadBus, and its subscriber methods reload
 * data, change the column count or repeat a hide. The adapter's selection reports mode and count
 * changes back here to update the title bar, and the bottom bar and more menu act on a copy of the
 * selected items.
 */
package com.prisario.gallery.album;

import androidx.recyclerview.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.SelectionMoreMenu;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.LockSettings;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.MediaChangeEvent;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.event.SlideModeChangeEvent;
import com.prisario.gallery.event.ViewSizeChangeEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SelectTouchHelper;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class SelectPage extends BaseMenuPage implements SelectionListener {
	GalleryRecyclerView recyclerView;
	GridLayoutManager layoutManager;
	View emptyView;
	ImageGroupAdapter adapter;
	private ImageView selectAllView;
	private TextView selectCountView;
	/**
	 * Reused across loads: it is cleared and refilled in onDataLoaded, then passed to the adapter.
	 */
	private List items = new ArrayList<>();
	/**
	 * True when every selected image is already a favorite. The favorite action then applies the
	 * opposite state to all of them.
	 */
	private boolean favorite;
	private SelectionMoreMenu moreMenu;
	/**
	 * Starts true so the first load scrolls. Data, media and sort events set it again, and
	 * ScrollToPosition clears it.
	 */
	boolean reloadData = true;

	public SelectPage(BaseActivity activity) {
		super(activity);
		titleView = activity.getLayoutInflater().inflate(R.layout.layout_title_operation, null);
		titleView.findViewById(R.id.select_back).setOnClickListener(this);
		selectAllView = titleView.findViewById(R.id.select_all);
		selectAllView.setOnClickListener(this);
		selectCountView = titleView.findViewById(R.id.select_count);
		rootView = activity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
		recyclerView = rootView.findViewById(R.id.recyclerview);
		recyclerView.addItemDecoration(new SpacingItemDecoration(2));
		recyclerView.setVisibility(View.GONE);
		emptyView = rootView.findViewById(R.id.empty_view);
		TextView message = emptyView.findViewById(R.id.empty_message);
		TextView info = emptyView.findViewById(R.id.empty_message_info);
		message.setText(activity.getString(R.string.location_album_no_item));
		info.setText(activity.getString(R.string.location_album_no_item_info));
		bottomView = activity.getLayoutInflater().inflate(R.layout.layout_main_bottom_operation, null);
		bottomView.findViewById(R.id.bottom_menu_private).setOnClickListener(this);
		// Only private, puzzle, delete and more are wired on this page; the other bottom entries
		// are hidden.
		bottomView.findViewById(R.id.bottom_menu_public).setVisibility(View.GONE);
		bottomView.findViewById(R.id.bottom_menu_puzzle).setOnClickListener(this);
		bottomView.findViewById(R.id.bottom_menu_setas).setVisibility(View.GONE);
		bottomView.findViewById(R.id.bottom_menu_share).setVisibility(View.GONE);
		bottomView.findViewById(R.id.bottom_menu_details).setVisibility(View.GONE);
		bottomView.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
		bottomView.findViewById(R.id.bottom_menu_more).setOnClickListener(this);
		// The column count comes from the stored view size passed through ViewUtils.adjustForRtl.
		// onConfigChange and onViewSizeChange recompute it the same way.
		layoutManager = new GridLayoutManager(activity, ViewUtils.adjustForRtl(activity, AppSettings.getInstance().getViewSize()));
		recyclerView.setLayoutManager(layoutManager);
		// The lookup reads layoutManager.getSpanCount on every call, so later setSpanCount calls
		// also widen the header rows.
		layoutManager.setSpanSizeLookup(new SpanSizeLookup(this));
		if (adapter == null) {
			adapter = new ImageGroupAdapter(activity, null);
			recyclerView.setAdapter(adapter);
			// Registering this page as listener makes it receive the SelectionListener callbacks
			// below.
			adapter.getSelection().setListener(this);
		}
		recyclerView.addOnItemTouchListener(new SelectTouchHelper(activity, adapter));
	}

	@Override
	public void remove() {
		// Unregistering from the bus first stops events from triggering loads after the page is
		// removed.
		MainThreadBus.getInstance().unregister(this);
		super.remove();
	}

	@Override
	public void onCreateMenu(Menu menu) {
		activity.getMenuInflater().inflate(R.menu.menu_page_picture, menu);
	}

	@Override
	public void onMenuItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.menu_edit: {
			// Edit and slide show both refuse to start on an empty grid and show a toast instead.
			if (adapter.getAllImages().size() == 0) {
				ToastUtil.show(activity, R.string.not_play_edit);
				return;
			}
			adapter.enterSelectMode();
			return;
		}
		case R.id.menu_slide_show: {
			if (adapter.getAllImages().size() == 0) {
				ToastUtil.show(activity, R.string.not_play_slide);
				return;
			}
			PhotoPreviewActivity.startInGroup(activity, adapter.getAllImages(), null);
			return;
		}
		case R.id.menu_large_view: {
			// Each view-size entry writes and broadcasts only when the value changes, so choosing
			// the current size posts nothing. The broadcast reaches onViewSizeChange here.
			if (AppSettings.getInstance().getViewSize() != 4) {
				AppSettings.getInstance().setViewSize(4);
				MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(4));
			}
			return;
		}
		case R.id.menu_medium_view: {
			if (AppSettings.getInstance().getViewSize() != 5) {
				AppSettings.getInstance().setViewSize(5);
				MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(5));
			}
			return;
		}
		case R.id.menu_small_view: {
			if (AppSettings.getInstance().getViewSize() != 6) {
				AppSettings.getInstance().setViewSize(6);
				MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(6));
			}
			return;
		}
		case R.id.menu_sort_time: {
			// Sort entries update both the stored setting and the Settings2 flag that
			// ScrollToPosition reads. They then post SlideModeChangeEvent, which reloads this page
			// with reloadData set.
			if (Settings2.sortReverse) {
				AppSettings.getInstance().setSortReverse(false);
				Settings2.sortReverse = false;
				MainThreadBus.getInstance().post(SlideModeChangeEvent.create());
			}
			return;
		}
		case R.id.menu_sort_reverse: {
			if (!Settings2.sortReverse) {
				AppSettings.getInstance().setSortReverse(true);
				Settings2.sortReverse = true;
				MainThreadBus.getInstance().post(SlideModeChangeEvent.create());
			}
			return;
		}
		}
	}

	@Override
	public void show(ViewGroup viewGroup) {
		super.show(viewGroup);
		// Registration follows super.show, which has already queued the first load.
		MainThreadBus.getInstance().register(this);
	}

	@Override
	protected void onDataLoaded(Object o) {
		items.clear();
		// The loaded object must be a List, as returned by loadData, or this cast fails.
		items.addAll((List) o);
		adapter.setSections(items);
		// The scroll is posted so it runs later on the UI thread, after setSections. Without a
		// pending scroll, only the empty view is attached.
		if (reloadData) {
			recyclerView.post(new ScrollToPosition(this));
		} else {
			recyclerView.setEmptyView(emptyView);
		}
	}

	@Override
	protected Object loadData() {
		return ImageDatabase.getInstance().queryImagesGroupedByDate();
	}

	@Override
	public void onSelectionModeChanged(boolean selected) {
		((MainActivity) activity).setSelectMode(selected);
		// Entering and leaving the mode both reset the counter and the select-all state.
		selectCountView.setText("0");
		selectAllView.setSelected(false);
	}

	@Override
	public void onSelectedCountChanged(int selectedCount) {
		selectCountView.setText(activity.getString(R.string.selected_count, selectedCount));
		// For example, 12 selected of 12 checks select-all, while 11 of 12 clears it.
		boolean selected = selectedCount == adapter.getTotalItemCount();
		selectAllView.setSelected(selected);
		favorite = adapter.getSelection().isAllFavorite();
	}

	@Override
	public final boolean handleBack() {
		// Back is consumed only to leave selection mode. Otherwise false lets the caller handle
		// it.
		boolean handle = adapter.getSelection().getSelectionMode();
		if (handle) {
			adapter.exitSelectMode();
		}
		return handle;
	}

	@Override
	public void onSelectionChanged() {
		adapter.notifyCheckChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_back: {
			if (adapter.getSelection().getSelectionMode()) {
				adapter.exitSelectMode();
			}
			return;
		}
		case R.id.select_all: {
			// The button's current state picks the direction: when checked it clears all, when
			// unchecked it selects all.
			adapter.selectAll(!view.isSelected());
			return;
		}
		default: {
			List images = new ArrayList(adapter.getSelection().getSelectedItems());
			// Every button except back and select-all needs at least one selected image. With
			// none, only a toast is shown.
			if (images.isEmpty()) {
				ToastUtil.show(activity, R.string.selected_picture);
				return;
			}
			switch (view.getId()) {
			case R.id.bottom_menu_private: {
				// Private and share leave selection mode only when the helper returns true.
				// Puzzle, delete and the other more-menu actions always leave it.
				boolean clear = ImageActions.hideImages(activity, images);
				if (clear) {
					adapter.exitSelectMode();
				}
				return;
			}
			case R.id.bottom_menu_puzzle: {
				ImageActions.makeCollage(activity, images);
				adapter.exitSelectMode();
				return;
			}
			case R.id.bottom_menu_delete: {
				ImageActions.deleteImages(activity, images);
				adapter.exitSelectMode();
				return;
			}
			case R.id.bottom_menu_more: {
				moreMenu = new SelectionMoreMenu(activity, this, images);
				moreMenu.show(view);
				return;
			}
			}
			// Ids not handled above, such as the select_more entries, close the more menu first
			// and then copy the selection again.
			if (moreMenu != null) {
				moreMenu.dismiss();
			}
			images = new ArrayList(adapter.getSelection().getSelectedItems());
			switch (view.getId()) {
			case R.id.select_more_favorite:
				ImageActions.updateCollection(activity, images, !favorite);
				adapter.exitSelectMode();
				return;
			case R.id.select_more_set_as:
				// Only the first selected image is used as wallpaper.
				ImageActions.setAsWallpaper(activity, (ImageEntity) images.get(0));
				adapter.exitSelectMode();
				return;
			case R.id.select_more_move:
				MoveActivity.start(activity, images, true);
				adapter.exitSelectMode();
				return;
			case R.id.select_more_copy:
				MoveActivity.start(activity, images, false);
				adapter.exitSelectMode();
				return;
			case R.id.select_more_share:
				boolean shared = ImageActions.shareImages(activity, images);
				if (shared) {
					adapter.exitSelectMode();
				}
				return;
			}
		}
		}

	}

	@Subscribe
	public final void onConfigChange(ConfigChangeEvent i) {
		// Reapplies the stored view size as column count and closes an open more menu.
		layoutManager.setSpanCount(ViewUtils.adjustForRtl(activity, AppSettings.getInstance().getViewSize()));
		if (moreMenu != null) {
			moreMenu.dismiss();
		}
	}

	@Subscribe
	public final void onDataChange(ReloadEvent i) {
		// Reloads without setting reloadData, so the scroll position is kept unless reloadData is
		// still set.
		loadAsync();
	}

	@Subscribe
	public final void onDataChange(DataChangeEvent i) {
		reloadData = true;
		loadAsync();
	}

	@Subscribe
	public final void onDataChange(MediaChangeEvent i) {
		reloadData = true;
		loadAsync();
	}

	@Subscribe
	public final void onPasswordAndAnswerSet(LockSettings i) {
		// Hides the current selection, if there is one, and leaves selection mode when the hide
		// succeeds.
		List images = new ArrayList(adapter.getSelection().getSelectedItems());
		if (!images.isEmpty() && ImageActions.hideImages(activity, images)) {
			adapter.exitSelectMode();
		}
	}

	@Subscribe
	public final void onSlideModeChange(SlideModeChangeEvent i) {
		reloadData = true;
		loadAsync();
	}

	@Subscribe
	public final void onViewSizeChange(ViewSizeChangeEvent i) {
		// Uses the size carried by the event rather than the stored one, then clears the adapter's
		// cache.
		int spansize = ViewUtils.adjustForRtl(activity, i.viewSize);
		layoutManager.setSpanCount(spansize);
		adapter.clearCache();
	}
}
