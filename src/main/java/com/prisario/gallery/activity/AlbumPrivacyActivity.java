package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.core.adapter.ImageAdapter;
import com.prisario.gallery.event.AlbumChangedEvent;
import com.prisario.gallery.event.CancelLockEvent;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.LockPrivateEvent;
import com.prisario.gallery.event.PrivacySortChangeEvent;
import com.prisario.gallery.event.ViewSizeChangeEvent;
import app.gallery.core.manager.ImageListUtil;
import app.gallery.core.manager.ImageSelector;
import app.gallery.core.manager.ThemeManager2;
import app.gallery.core.menu.MenuItem2;
import app.gallery.core.menu.MenuItemProvider;
import app.gallery.core.menu.PreviewPopupMenu;
import app.gallery.core.menu.SortByMenu;
import app.gallery.core.menu.ViewSizeMenu;
import app.gallery.core.util.AlbumMoveHelper;
import app.gallery.core.util.AppConfig;
import app.gallery.core.util.ClickGuard;
import app.gallery.core.util.ConfigManager;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseImageActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.CutResultListener;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GridSpaceDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Shows the images of one private album, named by the "album_name" extra. It supports select mode
 * with a bottom action bar, grid size and sort menus, and removal from the album.
 */
public class AlbumPrivacyActivity extends BaseImageActivity implements ImageSelector.SelectionListener {
    private String albumName;
    private SlidingSelectLayout slidingSelectLayout;
    private GalleryRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ImageAdapter adapter;

    private View emptyView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_bottom;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        Intent intent = getIntent();
        // The key must match start(). It differs from the "key_album" key used by
        // AddSelectPrivacyActivity.
        albumName = intent.getStringExtra("album_name");
        toolbarLayout.setup(this, albumName);

        slidingSelectLayout = findViewById(R.id.sliding_select_layout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new GridSpaceDecoration(2));
        // The grid starts hidden here; nothing in this method shows it again.
        recyclerView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.empty_view);
        TextView emptyMessage = emptyView.findViewById(R.id.empty_message);
        TextView emptyMessageInfo = emptyView.findViewById(R.id.empty_message_info);
        emptyMessage.setText(getString(R.string.private_no_items));
        emptyMessageInfo.setText(getString(R.string.private_no_items));
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.image_empty);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's existing bounds, so the bounds must be set
            // first or the icon draws with zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyMessage.setCompoundDrawables(null, drawable, null, null);
        }
        loadPopupInAnimation();
    }

    /**
     * Despite its name, this builds the grid and adapter, then starts the first background load.
     */
    private void loadPopupInAnimation() {
        setupLayoutManager();
        if (adapter == null) {
            adapter = new ImageAdapter(this, null);
            adapter.setSlidingSelectLayout(slidingSelectLayout);
            recyclerView.setAdapter(adapter);
            adapter.getSelector().setSelectionListener(this);
        }
        recyclerView.addItemDecoration(new CutResultListener(this, adapter));
        runInBackground();
    }

    /**
     * Resets the select-mode title to "0 selected" and "select all". It runs on every mode switch,
     * in both directions.
     */
    private void loadPopupOutAnimation() {
        selectCountText.setText(getString(R.string.share_selected_count, 0));
        selectAllText.setText(getString(R.string.select_all));
        selectAllText.setSelected(false);
    }

    private void setupLayoutManager() {
        // The column count comes from ClickGuard here and in both resize handlers. The menu writes
        // it through ConfigManager.
        layoutManager = new GridLayoutManager(this, ClickGuard.getColumnCount(this));
        recyclerView.setLayoutManager(layoutManager);
        // Headers fill a full row. The lookup reads getSpanCount on each call, so later
        // setSpanCount changes apply to headers too.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isHeader(position))
                    return layoutManager.getSpanCount();
                return 1;
            }
        });
    }

    public static void start(Context activity, String albumName) {
        Intent intent = new Intent(activity, AlbumPrivacyActivity.class);
        intent.putExtra("album_name", albumName);
        activity.startActivity(intent);
    }

    @Override
    protected List<ImageEntity> getSelectedImages() {
        // Returns a copy, so later selection changes do not alter the list handed to the caller.
        return new ArrayList<>(adapter.getSelector().getSelected());
    }

    @Override
    protected void initBottomMenu() {
        // The "private" action is hidden on this screen. The other four buttons send their clicks
        // to this activity.
        bottomOperationLayout.findViewById(R.id.bottom_menu_private).setVisibility(View.GONE);
        bottomOperationLayout.findViewById(R.id.bottom_menu_public).setOnClickListener(this);
        bottomOperationLayout.findViewById(R.id.bottom_menu_share).setOnClickListener(this);
        bottomOperationLayout.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
        bottomOperationLayout.findViewById(R.id.bottom_menu_more).setOnClickListener(this);
    }

    @Override
    protected Object loadData() {
        return ImageListUtil.getAlbumImages(albumName);
    }

    @Override
    protected void onDataChanged() {
        // Leaves select mode when the data changes, so a selection made on the old list is not
        // carried over.
        if (adapter.getSelector().isSelectMode()) {
            adapter.exitSelectMode();
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        List list = (List) data;
        // An album with no images closes this screen instead of showing the empty view. This also
        // happens after the last image is removed and the album reloads.
        if (list.size() == 0) {
            finish();
            return;
        }
        adapter.setData(list);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void onSelectAll(boolean selected) {
        adapter.selectAll(selected);
    }

    @Override
    protected void onShare() {
        ShareActivity.start(this, adapter.getImages(), adapter.getSelector());
    }

    @Override
    public void onSwitchView(boolean selectMode) {
        if (selectMode) {
            titleSwitcher.showNext();
            // clearAnimation stops any running slide before the new one starts, so the two
            // animations do not overlap on the bar.
            bottomOperationLayout.clearAnimation();
            bottomOperationLayout.setVisibility(View.VISIBLE);
            bottomOperationLayout.startAnimation(popupInAnimation);
        } else {
            titleSwitcher.showPrevious();
            bottomOperationLayout.clearAnimation();
            bottomOperationLayout.startAnimation(popupOutAnimation);
        }
        // Runs after either branch, so entering or leaving select mode always starts from a zero
        // count.
        loadPopupOutAnimation();
    }

    @Override
    public void onSelectionChanged(int selection) {
        selectCountText.setText(getString(R.string.share_selected_count, selection));
        // When every image is selected, the button switches to "deselect" and is marked selected.
        boolean selectAll = selection == adapter.getImageCount();
        selectAllText.setText(getString(selectAll ? R.string.deselect : R.string.select_all));
        selectAllText.setSelected(selectAll);
    }

    @Override
    public void onSelectionCleared() {
        adapter.refreshSelection();
    }

    @Override
    public void onMenuItemClick(MenuItem2 item, View clickView) {
        if (item.getTextId() == R.string.add_photos) {
            AddSelectPrivacyActivity.start(this, albumName);
        } else if (item.getTextId() == R.string.main_edit) { // 编辑模式
            // Edit mode is refused for an empty album.
            if (adapter.getImages().size() == 0) {
                ToastUtil.showRes(this, R.string.not_play_slide);
                return;
            }
            adapter.enterSelectMode();
        } else if (item.getTextId() == R.string.main_pop_view_size) { // 网格
            new ViewSizeMenu(this, this).show(clickView);
        } else if (item.getTextId() == R.string.view_size_large) {
            // Large, medium and small map to 4, 5 and 6 columns. Picking the current size returns
            // early and posts no ViewSizeChangeEvent.
            if (ConfigManager.getInstance().getColumnCount() == 4) {
                return;
            }
            ConfigManager.getInstance().setColumnCount(4);
            MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(4));
        } else if (item.getTextId() == R.string.view_size_medium) {
            if (ConfigManager.getInstance().getColumnCount() == 5) {
                return;
            }
            ConfigManager.getInstance().setColumnCount(5);
            MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(5));
        } else if (item.getTextId() == R.string.view_size_small) {
            if (ConfigManager.getInstance().getColumnCount() == 6) {
                return;
            }
            ConfigManager.getInstance().setColumnCount(6);
            MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(6));
        } else if (item.getTextId() == R.string.sort_by) { // 排序
            new SortByMenu(this, this).show(clickView);
        } else if (item.getTextId() == R.string.sort_by_album) {
            // Choosing the sort already in use returns early, so no reload event is posted.
            if (ConfigManager.getInstance().getPrivacySort() == AppConfig.SORT_BY_ALPHABET) {
                return;
            }
            ConfigManager.getInstance().setPrivacySort(AppConfig.SORT_BY_ALPHABET);
            MainThreadBus.getInstance().post(PrivacySortChangeEvent.create());
        } else if (item.getTextId() == R.string.sort_by_privacy_time) {
            if (ConfigManager.getInstance().getPrivacySort() == AppConfig.SORT_BY_PRIVACY_TIME) {
                return;
            }
            ConfigManager.getInstance().setPrivacySort(AppConfig.SORT_BY_PRIVACY_TIME);
            MainThreadBus.getInstance().post(PrivacySortChangeEvent.create());
        } else if (item.getTextId() == R.string.play_slide_show) {
            // 幻灯片播放
            if (adapter.getImages().size() == 0) {
                ToastUtil.showRes(this, R.string.not_play_slide);
                return;
            }
            PhotoPreviewActivity.start(this, adapter.getImages(), null);
        } else if (item.getTextId() == R.string.security_settings) {
            AndroidUtil.start(this, SecuritySettingActivity.class);
        } else if (item.getTextId() == R.string.setting) {
            SettingActivity.start(this);
        } else {
            // Any item not matched above goes to handleMenuItem, which covers the select-mode
            // actions.
            handleMenuItem(item);
        }

    }

    @Override
    public List<MenuItem2> getTopMenuItems() {
        return MenuItemProvider.createTopMenuItems();
    }

    @Override
    public List<MenuItem2> getBottomMenuItems() {
        List<MenuItem2> items = new ArrayList<>();
        items.add(MenuItem2.create(R.string.add_photos));
        items.add(MenuItem2.create(R.string.main_edit));
        items.add(MenuItem2.createExpandable(R.string.main_pop_view_size));
        items.add(MenuItem2.createExpandable(R.string.sort_by));
        items.add(MenuItem2.create(R.string.play_slide_show));
        items.add(MenuItem2.create(R.string.security_settings));
        items.add(MenuItem2.create(R.string.setting));
        return items;
    }

    @Override
    public List<MenuItem2> getMenuItems() {
        List<ImageEntity> selected = adapter.getSelector().getSelected();
        List<MenuItem2> items = new ArrayList<>();
        MenuItem2 item = MenuItem2.create(R.string.main_setwallpaper);
        // Setting a wallpaper needs exactly one still image. More than one item or any video
        // disables the entry.
        if (selected.size() > 1 || ImageListUtil.containsVideo(selected)) {
            item.setEnabled(false);
        }
        items.add(item);
        items.add(MenuItem2.create(R.string.remove_from_folder));
        return items;
    }

    @Override
    public List<MenuItem2> getBottomMenuItemsAlt() {
        return MenuItemProvider.createAltMenuItems();
    }

    public void handleMenuItem(MenuItem2 item) {
        if (item.getTextId() == R.string.main_setwallpaper) {
            // Uses the first selected entry. getMenuItems disables this item when more than one
            // item or a video is selected.
            AlbumMoveHelper.setWallpaper(this, adapter.getSelector().getSelected().get(0));
            adapter.exitSelectMode();
        } else if (item.getTextId() == R.string.remove_from_folder) {
            boolean result = ImageListUtil.removeFromAlbum(adapter.getSelector().getSelected());
            if (result) {
                // The count is read while the selection is still held, before leaving select mode.
                boolean isBatch = adapter.getSelector().getSelected().size() > 1;
                ToastUtil.show(this, getString(isBatch ? R.string.remove_from_folder_finishs : R.string.remove_from_folder_finish, adapter.getSelector().getSelected().size()));
                adapter.exitSelectMode();
                // Reloads the album; if it is now empty, onDataLoaded closes the screen.
                runInBackground();
                MainThreadBus.getInstance().post(new AlbumChangedEvent());
            }
        }
    }

    @Subscribe
    public void onAlbumChange(AlbumChangedEvent event) {
        runInBackground();
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves select mode. The next one ends the activity.
        if (adapter.getSelector().isSelectMode()) {
            adapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        // Keeps the same layout manager and only changes its span count.
        layoutManager.setSpanCount(ClickGuard.getColumnCount(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posts ConfigChangeEvent instead of resizing the grid directly.
        MainThreadBus.getInstance().post(ConfigChangeEvent.create());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from adding the items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_activity_sub, menu);
        Drawable drawable = menu.findItem(R.id.menu_camere).getIcon();
        // Multiplies the icon by the theme color. The icon drawable is changed in place, then set
        // back on the item.
        drawable.setColorFilter(new LightingColorFilter(ThemeManager2.getInstance().getThemeColor(), 1));
        menu.findItem(R.id.menu_camere).setIcon(drawable);

        drawable = menu.findItem(R.id.menu_more).getIcon();
        drawable.setColorFilter(new LightingColorFilter(ThemeManager2.getInstance().getThemeColor(), 1));
        menu.findItem(R.id.menu_more).setIcon(drawable);
        return true;
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        runInBackground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_camere) {
            openCamera();
        } else if (item.getItemId() == R.id.menu_more) {
            View anchorView = toolbarLayout.getToolbar().findViewById(R.id.menu_more);
            // If the toolbar has no view for the item yet, the popup is not shown.
            if (anchorView != null) {
                PreviewPopupMenu popupMenu = new PreviewPopupMenu(this, this);
                popupMenu.show(anchorView);
            }
        }
        // Reports every item as handled, including ids not matched above.
        return true;
    }

    @Subscribe
    public void onPrivacySortChange(PrivacySortChangeEvent event) {
        runInBackground();
    }

    @Subscribe
    public void onViewSizeChange(ViewSizeChangeEvent event) {
        layoutManager.setSpanCount(ClickGuard.getColumnCount(this));
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        handleLockPrivate();
    }

}
