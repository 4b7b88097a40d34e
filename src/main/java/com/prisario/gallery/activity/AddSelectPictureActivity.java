package com.prisario.gallery.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.gallery.core.adapter.GroupAdapter;
import app.gallery.core.adapter.PhotoAdapter;
import app.gallery.core.adapter.TabPagerAdapter;
import app.gallery.core.common.ImageListUtil;
import app.gallery.core.common.ImageSelector;
import app.gallery.core.common.ThemeManager2;
import app.gallery.core.data.loader.GroupManager;
import app.gallery.core.util.AlbumMoveHelper;
import app.gallery.core.util.AppConfig;
import app.gallery.core.util.ClickGuard;
import app.gallery.core.util.ConfigManager;
import com.prisario.gallery.concurrent.TaskExecutor;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.MyViewPager;
import com.prisario.gallery.view.PagerSlidingTabStrip;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GridSpaceDecoration;
import com.prisario.gallery.view.recyclerview.SectionDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Picker for adding photos into groupEntity. It has a picture tab and an album tab, and data loads
 * off the UI thread in run().
 */
public class AddSelectPictureActivity extends BaseActivity implements View.OnClickListener, ImageSelector.Listener, Runnable {
    private TextView titleView;
    private PagerSlidingTabStrip tabStrip;
    private MyViewPager viewPager;
    private ImageView selectAllView;
    private ImageView completeView;
    private PhotoAdapter photoAdapter;
    private GroupAdapter groupAdapter;
    private PhotoAdapter groupPhotoAdapter;
    private GalleryRecyclerView photosRecycler;
    private GalleryRecyclerView albumsRecycler;
    private GridLayoutManager photoGridManager;
    private GridLayoutManager albumGridManager;
    private LinearLayoutManager albumListManager;
    private GridLayoutManager groupGridManager;
    private SectionDecoration sectionDecoration;
    private GridSpaceDecoration gridDecoration;
    private GroupEntity groupEntity;
    private ImageSelector selectManager;
    private int dataType;
    private boolean showingGroups;
    private GroupEntity selectedGroup;

    /**
     * selectedGroup is read when the task runs, so a later loadGroup call changes what gets
     * loaded. The result is applied on the UI thread.
     */
    private final Runnable loadImagesTask = new Runnable() {
        @Override
        public void run() {
            final List<ImageGroupEntity> groups = GroupManager.getInstance().loadImageGroups(selectedGroup, dataType);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showGroups(groups);
                }
            });
        }
    };

    private void initContent() {
        // This extra must be present: the title, the count updates and run() all dereference
        // groupEntity.
        groupEntity = getIntent().getParcelableExtra("group_entity");
        dataType = getIntent().getIntExtra("data_type", ImageListUtil.DATA_TYPE_DEFAULT);

        if (groupEntity != null) {
            titleView.setText(getString(R.string.add_photos_to, groupEntity.getName()));
        }

        photosRecycler = new GalleryRecyclerView(this);
        albumsRecycler = new GalleryRecyclerView(this);
        List<GalleryRecyclerView> contents = new ArrayList<>(2);
        contents.add(photosRecycler);
        contents.add(albumsRecycler);
        List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(contents, titles);
        viewPager.a(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.a(new ViewPager.i() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void c(int i) {
            }

            // Re-evaluates the title and the select-all state, since these depend on the page that
            // is showing.
            @Override
            public void d(int i) {
                if (selectManager != null && selectManager.getSelected() != null) {
                    updateSelectedCount(selectManager.getSelected().size());
                }
            }
        });

        // Show pictures
        selectManager = new ImageSelector();
        selectManager.setListener(this);
        photoAdapter = new PhotoAdapter(this, selectManager);
        photoGridManager = new GridLayoutManager(this, ClickGuard.getColumnCount(this));
        photoGridManager.a(new GridLayoutManager.b_2() {
            @Override
            public int a(int i) {
                // Header positions return U() of the same manager, and every other item takes one
                // column.
                return photoAdapter.isHeader(i) ? photoGridManager.U() : 1;
            }
        });
        photosRecycler.setLayoutManager(photoGridManager);
        photosRecycler.setAdapter(photoAdapter);
        photosRecycler.addItemDecoration(new SectionDecoration(this, photoAdapter));

        // Show albums
        groupAdapter = new GroupAdapter(this, dataType);
        // Starts at 3 columns; onConfigurationChanged later picks 3 or 2.
        albumGridManager = new GridLayoutManager(this, 3);
        albumListManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        albumsRecycler.setLayoutManager(
            ConfigManager.getInstance().isAlbumListMode()
                ? albumListManager : albumGridManager);
        albumsRecycler.setAdapter(groupAdapter);
        albumsRecycler.setFastScrollVisibility(false);

        // Used once an album is opened from the album tab; it shares selectManager with
        // photoAdapter.
        groupPhotoAdapter = new PhotoAdapter(this, selectManager);
        sectionDecoration = new SectionDecoration(this, groupPhotoAdapter);
        gridDecoration = new GridSpaceDecoration(DensityUtil.dp2px(this, 8.0F));
        albumsRecycler.addItemDecoration(gridDecoration);
        groupGridManager = new GridLayoutManager(this, ClickGuard.getColumnCount(this));
        groupGridManager.a(new GridLayoutManager.b_2() {
            @Override
            public int a(int i) {
                return groupPhotoAdapter.isHeader(i) ? groupGridManager.U() : 1;
            }
        });

        // Runs run() on the pool; its results reach the adapters only through runOnUiThread.
        TaskExecutor.getExecutor().execute(this);
    }

    static class PickerData {
        List<GroupEntity> groups;
        List<ImageGroupEntity> images;
    }

    private void applyPickerData(PickerData data) {
        photoAdapter.setData(data.images);
        groupAdapter.setGroups(data.groups);
        // Posted so the scroll happens after the new data has been laid out.
        photosRecycler.post(new Runnable() {
            @Override
            public void run() {
                photosRecycler.scrollToPosition(AppConfig.scrollToEnd ? photoAdapter.getItemCount() - 1 : 0);
            }
        });
    }

    public static void start(BaseActivity baseActivity, GroupEntity groupEntity, int dataType) {
        Intent intent = new Intent(baseActivity, AddSelectPictureActivity.class);
        intent.putExtra("group_entity", groupEntity);
        intent.putExtra("data_type", dataType);
        baseActivity.startActivity(intent);
    }

    /**
     * Switches the album tab into showing one album's photos; onBackPressed reverses this.
     */
    private void showGroups(List<ImageGroupEntity> groups) {
        showingGroups = true;
        groupPhotoAdapter.setData(groups);
        // Both decorations are removed before one is added, so repeated calls never stack
        // sectionDecoration.
        albumsRecycler.removeItemDecoration(gridDecoration);
        albumsRecycler.removeItemDecoration(sectionDecoration);
        albumsRecycler.addItemDecoration(sectionDecoration);
        albumsRecycler.setFastScrollVisibility(true);
        albumsRecycler.setLayoutManager(groupGridManager);
        albumsRecycler.setAdapter(groupPhotoAdapter);
        if (selectManager != null && selectManager.getSelected() != null) {
            updateSelectedCount(selectManager.getSelected().size());
        }
    }

    private void setSelectAllChecked(boolean checked) {
        selectAllView.setSelected(checked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    public void updateSelectedCount(int count) {
        final TextView titleView = this.titleView;
        // With nothing selected, the actions are hidden and the title goes back to the target
        // album name.
        if (count == 0) {
            titleView.setText(getString(R.string.add_photos_to, groupEntity.getName()));
            selectAllView.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);
        } else {
            titleView.setText(getString(R.string.share_selected_count, count));
            selectAllView.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.VISIBLE);
        }
        boolean selectAll;
        // Select-all is judged against the list in view: an opened album, all images in the album
        // tab, or the picture tab. The count check is a cheap early exit before isAllSelected.
        if (showingGroups && viewPager.c() == 1) {
            selectAll = count >= groupPhotoAdapter.getImageCount() && selectManager.isAllSelected(groupPhotoAdapter.getImages());
        } else if (viewPager.c() == 1) {
            selectAll = groupAdapter.getAllImages() != null && count >= groupAdapter.getAllImages().size()
                && selectManager.isAllSelected(groupAdapter.getAllImages());
        } else {
            selectAll = count >= photoAdapter.getImageCount() && selectManager.isAllSelected(photoAdapter.getImages());
        }
        setSelectAllChecked(selectAll);
        photoAdapter.refreshSelection();
        groupPhotoAdapter.refreshSelection();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        CustomToolbarLayout toolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setup(this, "");

        View contentView = getLayoutInflater().inflate(R.layout.layout_select_activity_title, null);
        // -1 is MATCH_PARENT for both width and height.
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-1, -1);
        toolbarLayout.getToolbar().addView(contentView, lp);

        titleView = (TextView) contentView.findViewById(R.id.image_to_selected_text);
        selectAllView = (ImageView) contentView.findViewById(R.id.image_to_select_all);
        selectAllView.setOnClickListener(this);
        completeView = (ImageView) contentView.findViewById(R.id.image_to_complete);
        completeView.setOnClickListener(this);
        int titleColor = ThemeManager2.getInstance().getTitleColor();
        if (ThemeManager2.getInstance().isWhiteTheme()) {
            selectAllView.setImageResource(R.drawable.checkbox_title_select_all_selector_white_theme);
            // A multiply-only filter tints the icon to titleColor; a white icon becomes exactly
            // titleColor.
            completeView.setColorFilter(new LightingColorFilter(titleColor, 0));
        }
        titleView.setTextColor(titleColor);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.main_tab_title);
        tabStrip.setTabTextColors(ThemeManager2.getInstance().getThemeColor(), 0xFF999999);
        tabStrip.setIndicatorColor(ThemeManager2.getInstance().getThemeColor());
        viewPager = (MyViewPager) findViewById(R.id.main_viewpager);
        // Runs last because it uses the views looked up above.
        initContent();
    }

    public void loadGroup(GroupEntity group) {
        selectedGroup = group;
        TaskExecutor.getExecutor().execute(loadImagesTask);
    }

    @Override
    public void onSelectionCleared(boolean isClear) {
        titleView.setText(getString(R.string.add_photos_to, groupEntity.getName()));
        selectAllView.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves an opened album and restores the album layout; only otherwise does it
        // close the activity.
        if (showingGroups && viewPager.c() == 1) {
            showingGroups = false;
            albumsRecycler.removeItemDecoration(sectionDecoration);
            albumsRecycler.addItemDecoration(gridDecoration);
            albumsRecycler.setFastScrollVisibility(false);
            albumsRecycler.setLayoutManager(
                ConfigManager.getInstance().isAlbumListMode()
                    ? albumListManager : albumGridManager);
            albumsRecycler.setAdapter(groupAdapter);
            if (selectManager != null && selectManager.getSelected() != null) {
                updateSelectedCount(selectManager.getSelected().size());
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_to_select_all) {
            if (showingGroups && viewPager.c() == 1) {
                // Inside an opened album, select-all toggles only that album's images.
                selectManager.setSelected(groupPhotoAdapter.getImages(), !selectManager.isAllSelected(groupPhotoAdapter.getImages()));
                groupPhotoAdapter.refreshSelection();
            } else {
                if (viewPager.c() == 1 && selectManager.isAllSelected(groupAdapter.getAllImages())) {
                    selectManager.clearSelection();
                } else {
                    if (viewPager.c() == 1 && !selectManager.isAllSelected(groupAdapter.getAllImages())) {
                        selectManager.selectAll(groupAdapter.getAllImages());
                    } else {
                        if (selectManager.isAllSelected(photoAdapter.getImages())) {
                            selectManager.clearSelection();
                        } else {
                            selectManager.selectAll(photoAdapter.getImages());
                        }
                    }
                }
                photoAdapter.refreshSelection();
            }
        } else if (id == R.id.image_to_complete) {
            // With an empty selection the user gets a message and nothing is added.
            if (selectManager.getSelected().isEmpty()) {
                ToastUtil.show(this, getString(R.string.selected_picture));
                return;
            }
            AlbumMoveHelper.addToAlbum(this, selectManager.getSelected(), groupEntity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (photoGridManager != null) {
            photoGridManager.n(ClickGuard.getColumnCount(this));
        }
        if (albumGridManager != null) {
            // 3 columns on a large layout, otherwise 2.
            albumGridManager.n(DisplayUtil.isLargeLayout(this) ? 3 : 2);
        }
        if (groupGridManager != null) {
            groupGridManager.n(ClickGuard.getColumnCount(this));
        }
    }

    @Override
    public void refreshAdapters() {
        photoAdapter.refreshSelection();
        groupPhotoAdapter.refreshSelection();
    }

    @Override
    public void run() {
        PickerData pickerData = new PickerData();
        // Runs on a pool thread, so nothing here touches views.
        pickerData.images = GroupManager.getInstance().loadImageGroupsByKey(groupEntity.getQueryKey(), dataType);
        pickerData.groups = (dataType == ImageListUtil.DATA_TYPE_SECONDARY ?
            GroupManager.getInstance().getGroups() : ImageListUtil.loadGroups(this, false, true));

        int currentGroupIndex = -1;
        if (pickerData.groups != null) {
            for (int i = 0; i < pickerData.groups.size(); i++) {
                // getId() must be non-null for this comparison.
                if (pickerData.groups.get(i).getId().equals(groupEntity.getId())) {
                    currentGroupIndex = i;
                    break;
                }
            }
        }
        // The target album is removed from the list so it is not offered as a source. Removal
        // happens after the loop, never during iteration.
        if (currentGroupIndex != -1) {
            pickerData.groups.remove(currentGroupIndex);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyPickerData(pickerData);
            }
        });
    }
}
