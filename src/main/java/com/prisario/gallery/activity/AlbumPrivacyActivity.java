/*
 * Shows the images of one private album, named by the "album_name" extra, in a sectioned grid
 * whose selection mode drives a bottom operation bar from the base class. loadData supplies the
 * album's images and onDataLoaded puts them in the adapter, closing the screen when the album is
 * empty. Reloads are requested with runInBackground after album, reload and sort events and after
 * items are removed. Menu choices for view size and sort order are stored in AppSettings and
 * posted on MainThreadBus, and this activity's own subscribers then change the column count or
 * reload. Selected images can be shared, set as wallpaper or removed from the album through the
 * bottom bar and the menus.
 */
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

import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.event.AlbumChangedEvent;
import com.prisario.gallery.event.CancelLockEvent;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.LockPrivateEvent;
import com.prisario.gallery.event.PrivacySortChangeEvent;
import com.prisario.gallery.event.ViewSizeChangeEvent;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.core.MenuItem2;
import com.prisario.gallery.core.MenuItemProvider;
import com.prisario.gallery.core.PreviewPopupMenu;
import com.prisario.gallery.core.SortByMenu;
import com.prisario.gallery.core.ViewSizeMenu;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.privacy.AppSettings;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseImageActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SelectTouchHelper;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Acts as the adapter's SelectionListener, so entering or leaving selection mode swaps the title
 * and slides the bottom bar in or out.
 */
public class AlbumPrivacyActivity extends BaseImageActivity implements SelectionListener {
    /**
     * Filled from the "album_name" extra; AddSelectPrivacyActivity uses a different key,
     * "key_album", so each start() method must pair with its own activity.
     */
    private String albumName;
    private GalleryRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ImageGroupAdapter adapter;

    private View emptyView;

    @Override
    protected int getLayoutId() {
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
        albumName = intent.getStringExtra("album_name");
        toolbarLayout.setupWithTitle(this, albumName);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.empty_view);
        TextView emptyMessage = emptyView.findViewById(R.id.empty_message);
        TextView emptyMessageInfo = emptyView.findViewById(R.id.empty_message_info);
        emptyMessage.setText(getString(R.string.private_no_items));
        emptyMessageInfo.setText(getString(R.string.private_no_items));
        // AppCompatResources can return null, hence the check; setCompoundDrawables draws using
        // the drawable's own bounds, so they are set from its minimum size first.
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.image_empty);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyMessage.setCompoundDrawables(null, drawable, null, null);
        }
        // Builds the grid, creates and wires the adapter, then asks for the first load.
        loadPopupInAnimation();
    }

    private void loadPopupInAnimation() {
        // The layout manager is set before the adapter exists; this works because the span lookup
        // reads the adapter field only when it is called, by which point the adapter is assigned
        // below.
        setupLayoutManager();
        if (adapter == null) {
            adapter = new ImageGroupAdapter(this, null);
            recyclerView.addOnItemTouchListener(new SelectTouchHelper(this, adapter));
            recyclerView.setAdapter(adapter);
            adapter.getSelection().setListener(this);
        }
        // The header decoration is added after the adapter exists, because it takes the adapter.
        recyclerView.addItemDecoration(new GroupHeaderDecoration(this, adapter));
        runInBackground();
    }

    /**
     * Resets the selection bar to a count of 0 and a "select all" label; it runs after every mode
     * switch so a new selection session starts clean.
     */
    private void loadPopupOutAnimation() {
        selectCountText.setText(getString(R.string.share_selected_count, 0));
        selectAllText.setText(getString(R.string.select_all));
        selectAllText.setSelected(false);
    }

    private void setupLayoutManager() {
        // The column count comes from the stored view size here and in both resize handlers. The
        // menu writes it through AppSettings.
        layoutManager = new GridLayoutManager(this, ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        recyclerView.setLayoutManager(layoutManager);
        // Header rows span the whole row and images one cell, so with 5 columns a header spans 5.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isHeaderPosition(position))
                    return layoutManager.getSpanCount();
                return 1;
            }
        });
    }

    /**
     * Takes a Context, so it can be called from AddSelectPrivacyActivity as well as from other
     * screens.
     */
    public static void start(Context activity, String albumName) {
        Intent intent = new Intent(activity, AlbumPrivacyActivity.class);
        intent.putExtra("album_name", albumName);
        activity.startActivity(intent);
    }

    @Override
    protected List<ImageEntity> getSelectedImages() {
        // Returns a new ArrayList built from the selection, so callers get their own list rather
        // than the adapter's selection list.
        return new ArrayList<>(adapter.getSelection().getSelectedItems());
    }

    @Override
    protected void initContent() {
        // Hides the make-private action and registers this activity as the click listener for the
        // other four bottom actions.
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
        // Leaves selection mode when the data changes, so a selection made on the old list is not
        // kept.
        if (adapter.getSelection().getSelectionMode()) {
            adapter.exitSelectMode();
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        List list = (List) data;
        // An empty result finishes the activity rather than showing the empty grid, so removing
        // the last image from the album ends up closing this screen.
        if (list.size() == 0) {
            finish();
            return;
        }
        adapter.setSections(list);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void onSelectAll(boolean selected) {
        adapter.selectAll(selected);
    }

    @Override
    protected void onShare() {
        ImageActions.shareImages(this, getSelectedImages());
    }

    @Override
    public void onSelectionModeChanged(boolean selectMode) {
        // Entering shows the next title view and animates the bar in; leaving shows the previous
        // title and starts the out animation. clearAnimation first stops any animation that is
        // still running.
        if (selectMode) {
            titleSwitcher.showNext();
            bottomOperationLayout.clearAnimation();
            bottomOperationLayout.setVisibility(View.VISIBLE);
            bottomOperationLayout.startAnimation(popupInAnimation);
        } else {
            titleSwitcher.showPrevious();
            bottomOperationLayout.clearAnimation();
            bottomOperationLayout.startAnimation(popupOutAnimation);
        }
        // Runs on every switch, after the bar animation starts, so the count and select-all label
        // start from zero.
        loadPopupOutAnimation();
    }

    @Override
    public void onSelectedCountChanged(int selection) {
        selectCountText.setText(getString(R.string.share_selected_count, selection));
        // Select-all means every item is selected, for example 7 of 7, and then the button offers
        // "deselect".
        boolean selectAll = selection == adapter.getTotalItemCount();
        selectAllText.setText(getString(selectAll ? R.string.deselect : R.string.select_all));
        selectAllText.setSelected(selectAll);
    }

    @Override
    public void onSelectionChanged() {
        adapter.notifyCheckChanged();
    }

    @Override
    public void onMenuItemClick(MenuItem2 item, View clickView) {
        // Dispatches on the item's title string id; ids not matched here fall through to
        // handleMenuItem.
        if (item.getTitleId() == R.string.add_photos) {
            AddSelectPrivacyActivity.start(this, albumName);
        } else if (item.getTitleId() == R.string.main_edit) { // 编辑模式
            // Selection mode is entered only if the album has at least one image.
            if (adapter.getAllImages().size() == 0) {
                ToastUtil.showRes(this, R.string.not_play_slide);
                return;
            }
            adapter.enterSelectMode();
        } else if (item.getTitleId() == R.string.main_pop_view_size) { // 网格
            new ViewSizeMenu(this, this).show(clickView);
        } else if (item.getTitleId() == R.string.view_size_large) {
            // Large, medium and small map to 4, 5 and 6 columns. Picking the size already stored
            // does nothing; otherwise it is saved and posted, and onViewSizeChange applies it.
            if (AppSettings.getInstance().getViewSize() == 4) {
                return;
            }
            AppSettings.getInstance().setViewSize(4);
            MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(4));
        } else if (item.getTitleId() == R.string.view_size_medium) {
            if (AppSettings.getInstance().getViewSize() == 5) {
                return;
            }
            AppSettings.getInstance().setViewSize(5);
            MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(5));
        } else if (item.getTitleId() == R.string.view_size_small) {
            if (AppSettings.getInstance().getViewSize() == 6) {
                return;
            }
            AppSettings.getInstance().setViewSize(6);
            MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(6));
        } else if (item.getTitleId() == R.string.sort_by) { // 排序
            new SortByMenu(this, this).show(clickView);
        } else if (item.getTitleId() == R.string.sort_by_album) {
            // Same pattern for sort order: an unchanged choice returns early, and a new one is
            // saved and posted so that onPrivacySortChange reloads the list.
            if (AppSettings.getInstance().getPrivateSortType() == Settings2.SORT_BY_NAME) {
                return;
            }
            AppSettings.getInstance().setPrivateSortType(Settings2.SORT_BY_NAME);
            MainThreadBus.getInstance().post(PrivacySortChangeEvent.create());
        } else if (item.getTitleId() == R.string.sort_by_privacy_time) {
            if (AppSettings.getInstance().getPrivateSortType() == Settings2.SORT_BY_TIME) {
                return;
            }
            AppSettings.getInstance().setPrivateSortType(Settings2.SORT_BY_TIME);
            MainThreadBus.getInstance().post(PrivacySortChangeEvent.create());
        } else if (item.getTitleId() == R.string.play_slide_show) {
            // 幻灯片播放
            if (adapter.getAllImages().size() == 0) {
                ToastUtil.showRes(this, R.string.not_play_slide);
                return;
            }
            // The slideshow starts the preview with every image in the album, not only the
            // selected ones.
            PhotoPreviewActivity.startInGroup(this, adapter.getAllImages(), null);
        } else if (item.getTitleId() == R.string.security_settings) {
            AndroidUtil.start(this, SecuritySettingActivity.class);
        } else if (item.getTitleId() == R.string.setting) {
            SettingActivity.start(this);
        } else {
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
        // Wallpaper is disabled when more than one item is selected or any selected item is a
        // video; for example, 2 images disable it and 1 image leaves it enabled.
        List<ImageEntity> selected = adapter.getSelection().getSelectedItems();
        List<MenuItem2> items = new ArrayList<>();
        MenuItem2 item = MenuItem2.create(R.string.main_setwallpaper);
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

    /**
     * Handles the per-selection menu items built in getMenuItems, plus any other item that
     * onMenuItemClick did not match.
     */
    public void handleMenuItem(MenuItem2 item) {
        if (item.getTitleId() == R.string.main_setwallpaper) {
            // Uses the first selected item; getMenuItems leaves this enabled only for a single
            // non-video selection.
            ImageActions.setAsWallpaper(this, (ImageEntity) adapter.getSelection().getSelectedItems().get(0));
            adapter.exitSelectMode();
        } else if (item.getTitleId() == R.string.remove_from_folder) {
            // On success the count for the message is read before exitSelectMode, then the list is
            // reloaded and AlbumChangedEvent is posted so other screens update. A false result
            // shows nothing.
            boolean result = ImageListUtil.removeFromAlbum(adapter.getSelection().getSelectedItems());
            if (result) {
                boolean isBatch = adapter.getSelection().getSelectedItems().size() > 1;
                ToastUtil.show(this, getString(isBatch ? R.string.remove_from_folder_finishs : R.string.remove_from_folder_finish, adapter.getSelection().getSelectedItems().size()));
                adapter.exitSelectMode();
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
        // Back first leaves selection mode, and only a second press ends the screen.
        if (adapter.getSelection().getSelectionMode()) {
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
        // Recomputes the column count from the stored view size when this activity posts
        // ConfigChangeEvent.
        layoutManager.setSpanCount(ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change is posted on the bus rather than handled here; onConfigChange
        // picks it up to reset the column count.
        MainThreadBus.getInstance().post(ConfigChangeEvent.create());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items piling up when the menu is rebuilt. Each icon is then tinted
        // by multiplying its colors by the theme color.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_activity_sub, menu);
        Drawable drawable = menu.findItem(R.id.menu_camere).getIcon();
        drawable.setColorFilter(new LightingColorFilter(ColorManager.getInstance().getColor(), 1));
        menu.findItem(R.id.menu_camere).setIcon(drawable);

        drawable = menu.findItem(R.id.menu_more).getIcon();
        drawable.setColorFilter(new LightingColorFilter(ColorManager.getInstance().getColor(), 1));
        menu.findItem(R.id.menu_more).setIcon(drawable);
        return true;
    }

    @Subscribe
    public void onDataChange(ReloadEvent event) {
        runInBackground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Camera opens directly. "More" anchors a popup to the toolbar's action view and shows
        // nothing if that view cannot be found.
        if (item.getItemId() == R.id.menu_camere) {
            ImageActions.openCamera(this);
        } else if (item.getItemId() == R.id.menu_more) {
            View anchorView = toolbarLayout.getToolbar().findViewById(R.id.menu_more);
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
        // Applies a new view size by changing the span count of the existing layout manager rather
        // than building a new one.
        layoutManager.setSpanCount(ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        handleLockPrivate();
    }

}
