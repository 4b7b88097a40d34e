/*
 * Lets photos be picked and added to a target album that arrives in the "group_entity" extra. A
 * ViewPager holds two tabs: page 0 shows all photos in date sections, and page 1 shows albums,
 * which loadGroup can swap for one album's photos until back is pressed. A single SelectionManager
 * is shared by both photo adapters, and its listener callbacks keep the title, select-all and
 * confirm views up to date. Loading runs on TaskExecutor and results are posted to the UI thread:
 * run() fills both tabs, leaving the target album out, and loadImagesTask loads a single album.
 * The confirm button sends the selection and the target to AlbumActions.moveToGroup.
 */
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

import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.core.AlbumActions;
import com.prisario.gallery.core.GroupAdapter;
import com.prisario.gallery.core.TabPagerAdapter;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.group.SelectionManager;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.concurrent.TaskExecutor;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.MyViewPager;
import com.prisario.gallery.view.PagerSlidingTabStrip;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.ToastUtil;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class AddSelectPictureActivity extends BaseActivity implements View.OnClickListener, SelectionListener, Runnable {
    private TextView titleView;
    private PagerSlidingTabStrip tabStrip;
    private MyViewPager viewPager;
    private ImageView selectAllView;
    private TextView completeView;
    private ImageGroupAdapter photoAdapter;
    private GroupAdapter groupAdapter;
    private ImageGroupAdapter groupPhotoAdapter;
    private GalleryRecyclerView photosRecycler;
    private GalleryRecyclerView albumsRecycler;
    private GridLayoutManager photoGridManager;
    private GridLayoutManager albumGridManager;
    private LinearLayoutManager albumListManager;
    private GridLayoutManager groupGridManager;
    private GroupHeaderDecoration sectionDecoration;
    private SpacingItemDecoration gridDecoration;
    /**
     * Target album read from the intent; the title and the filter in run() both use it.
     */
    private GroupEntity groupEntity;
    private SelectionManager selectManager;
    private int dataType;
    /**
     * True while page 1 shows one album's photos instead of the album list. showGroups sets it and
     * onBackPressed clears it, and select-all, the count check and back handling all branch on it.
     */
    private boolean showingGroups;
    /**
     * Album that loadGroup stores for loadImagesTask, which reads it later on the executor thread.
     */
    private GroupEntity selectedGroup;

    /**
     * The query runs off the UI thread, and only the adapter and layout swap in showGroups is
     * posted back to it.
     */
    private final Runnable loadImagesTask = new Runnable() {
        @Override
        public void run() {
            final List<ImageGroupEntity> groups = ImageDatabase.getInstance().queryGroupImages(selectedGroup);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showGroups(groups);
                }
            });
        }
    };

    /**
     * This needs titleView, tabStrip and viewPager, so initViews looks them up first. The pages
     * are added photos first and albums second, which is why a current item of 1 means the album
     * tab everywhere else. The first load starts only once every adapter exists.
     */
    private void initContent() {
        groupEntity = getIntent().getParcelableExtra("group_entity");
        // No caller passes another data type than 0: every picture and folder is offered.
        dataType = getIntent().getIntExtra("data_type", 0);

        if (groupEntity != null) {
            titleView.setText(getString(R.string.add_photos_to, groupEntity.getBucketName()));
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
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Switching pages changes which set of images select-all is measured against, so the
        // checked state is worked out again for the new page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                if (selectManager != null && selectManager.getSelectedItems() != null) {
                    onSelectedCountChanged(selectManager.getSelectedItems().size());
                }
            }
        });

        // Show pictures
        selectManager = new SelectionManager();
        selectManager.setListener(this);
        // The photos are always selectable here.
        selectManager.setSelectionMode(true);
        // Starts with null data; applyPickerData fills it once run() has queried the database.
        photoAdapter = new ImageGroupAdapter(this, null, selectManager);
        photoGridManager = new GridLayoutManager(this, ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        photoGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Header positions return getSpanCount() of the same manager, and every other item
                // takes one column.
                return photoAdapter.isHeaderPosition(i) ? photoGridManager.getSpanCount() : 1;
            }
        });
        photosRecycler.setLayoutManager(photoGridManager);
        photosRecycler.setAdapter(photoAdapter);
        photosRecycler.addItemDecoration(new GroupHeaderDecoration(this, photoAdapter));

        // Show albums
        groupAdapter = new GroupAdapter(this, dataType);
        // 3 columns on a large layout, otherwise 2; onConfigurationChanged applies the same rule.
        albumGridManager = new GridLayoutManager(this, DisplayUtil.isLargeLayout(this) ? 3 : 2);
        albumListManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        albumsRecycler.setLayoutManager(
            AppSettings.getInstance().getAlbumViewAs()
                ? albumListManager : albumGridManager);
        albumsRecycler.setAdapter(groupAdapter);
        albumsRecycler.setFastScrollVisibility(false);

        // Shares selectManager with photoAdapter, so a photo stays selected whichever tab shows
        // it. This adapter, sectionDecoration and groupGridManager are built here but attached
        // only in showGroups.
        groupPhotoAdapter = new ImageGroupAdapter(this, null, selectManager);
        sectionDecoration = new GroupHeaderDecoration(this, groupPhotoAdapter);
        // An 8 dp spacing converted to pixels, used only while the album list is shown.
        gridDecoration = new SpacingItemDecoration(DensityUtil.dp2px(this, 8.0F));
        albumsRecycler.addItemDecoration(gridDecoration);
        groupGridManager = new GridLayoutManager(this, ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        groupGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return groupPhotoAdapter.isHeaderPosition(i) ? groupGridManager.getSpanCount() : 1;
            }
        });

        // Runs this activity's run() on the executor.
        TaskExecutor.getExecutor().execute(this);
    }

    /**
     * Carries both query results from the background thread to the UI thread in one post.
     */
    static class PickerData {
        List<GroupEntity> groups;
        List<ImageGroupEntity> images;
    }

    /**
     * The scroll is posted so that it runs after the recycler has taken the new items. With
     * sortReverse it goes to the last position, so 120 items scroll to 119; otherwise it goes to
     * 0.
     */
    private void applyPickerData(PickerData data) {
        photoAdapter.setSections(data.images);
        groupAdapter.setGroups(data.groups);
        photosRecycler.post(new Runnable() {
            @Override
            public void run() {
                photosRecycler.scrollToPosition(Settings2.sortReverse ? photoAdapter.getItemCount() - 1 : 0);
            }
        });
    }

    /**
     * Puts in exactly the two extras that initContent reads.
     */
    public static void start(BaseActivity baseActivity, GroupEntity groupEntity, int dataType) {
        Intent intent = new Intent(baseActivity, AddSelectPictureActivity.class);
        intent.putExtra("group_entity", groupEntity);
        intent.putExtra("data_type", dataType);
        baseActivity.startActivity(intent);
    }

    /**
     * Both decorations are removed before the section one is added, so exactly one is attached no
     * matter how often this runs. The selection state is then worked out again for the newly shown
     * photos.
     */
    private void showGroups(List<ImageGroupEntity> groups) {
        showingGroups = true;
        groupPhotoAdapter.setSections(groups);
        albumsRecycler.removeItemDecoration(gridDecoration);
        albumsRecycler.removeItemDecoration(sectionDecoration);
        albumsRecycler.addItemDecoration(sectionDecoration);
        albumsRecycler.setFastScrollVisibility(true);
        albumsRecycler.setLayoutManager(groupGridManager);
        albumsRecycler.setAdapter(groupPhotoAdapter);
        if (selectManager != null && selectManager.getSelectedItems() != null) {
            onSelectedCountChanged(selectManager.getSelectedItems().size());
        }
    }

    private void setSelectAllChecked(boolean checked) {
        selectAllView.setSelected(checked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_tabs_screens;
    }

    /**
     * A count of 0 puts back the album title and hides select-all and confirm; any other count
     * shows the count and both views.
     */
    @Override
    public void onSelectedCountChanged(int count) {
        final TextView titleView = this.titleView;
        if (count == 0) {
            titleView.setText(getString(R.string.add_photos_to, groupEntity.getBucketName()));
            selectAllView.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);
        } else {
            titleView.setText(getString(R.string.share_selected_count, count));
            selectAllView.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.VISIBLE);
        }
        // The count covers every selected photo, including those picked on the other tab, so count
        // >= total is only a quick test. For example, if an album shows 30 photos and 30 are
        // selected, areAllSelected still checks that they are the same 30.
        boolean selectAll;
        if (showingGroups && viewPager.getCurrentItem() == 1) {
            selectAll = count >= groupPhotoAdapter.getTotalItemCount() && selectManager.areAllSelected(groupPhotoAdapter.getAllImages());
        } else if (viewPager.getCurrentItem() == 1) {
            selectAll = groupAdapter.getAllImages() != null && count >= groupAdapter.getAllImages().size()
                && selectManager.areAllSelected(groupAdapter.getAllImages());
        } else {
            selectAll = count >= photoAdapter.getTotalItemCount() && selectManager.areAllSelected(photoAdapter.getAllImages());
        }
        setSelectAllChecked(selectAll);
        // Both photo adapters are refreshed because they share one selection.
        photoAdapter.notifyCheckChanged();
        groupPhotoAdapter.notifyCheckChanged();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupWithTitle(this, "");

        View contentView = getLayoutInflater().inflate(R.layout.layout_select_activity_title, null);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-1, -1);
        toolbarLayout.getToolbar().addView(contentView, lp);

        titleView = contentView.findViewById(R.id.image_to_selected_text);
        selectAllView = contentView.findViewById(R.id.image_to_select_all);
        selectAllView.setOnClickListener(this);
        completeView = contentView.findViewById(R.id.image_to_complete);
        completeView.setOnClickListener(this);
        int titleColor = ColorManager.getInstance().getTitleColor();
        if (ColorManager.getInstance().isWhiteTheme()) {
            selectAllView.setImageResource(R.drawable.checkbox_title_select_all_selector_white_theme);
            // The confirm text takes the title colour.
            completeView.setTextColor(titleColor);
        }
        titleView.setTextColor(titleColor);
        tabStrip = findViewById(R.id.main_tab_title);
        tabStrip.setTextColor(ColorManager.getInstance().getColor(), 0xFF999999);
        tabStrip.setIndicatorColor(ColorManager.getInstance().getColor());
        viewPager = findViewById(R.id.main_viewpager);
        initContent();
    }

    /**
     * The stored album is read when loadImagesTask runs, not when it is queued.
     */
    public void loadGroup(GroupEntity group) {
        selectedGroup = group;
        TaskExecutor.getExecutor().execute(loadImagesTask);
    }

    /**
     * isClear is not read; the title goes back to the album name and select-all is unchecked.
     */
    @Override
    public void onSelectionModeChanged(boolean isClear) {
        titleView.setText(getString(R.string.add_photos_to, groupEntity.getBucketName()));
        selectAllView.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        if (showingGroups && viewPager.getCurrentItem() == 1) {
            showingGroups = false;
            albumsRecycler.removeItemDecoration(sectionDecoration);
            albumsRecycler.addItemDecoration(gridDecoration);
            albumsRecycler.setFastScrollVisibility(false);
            albumsRecycler.setLayoutManager(
                AppSettings.getInstance().getAlbumViewAs()
                    ? albumListManager : albumGridManager);
            albumsRecycler.setAdapter(groupAdapter);
            if (selectManager != null && selectManager.getSelectedItems() != null) {
                onSelectedCountChanged(selectManager.getSelectedItems().size());
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_to_select_all) {
            if (showingGroups && viewPager.getCurrentItem() == 1) {
                selectManager.setSelectedAll(groupPhotoAdapter.getAllImages(), !selectManager.areAllSelected(groupPhotoAdapter.getAllImages()));
                groupPhotoAdapter.notifyCheckChanged();
            } else {
                // When the scope is fully selected, clearSelection() is called instead of
                // deselecting only that scope.
                if (viewPager.getCurrentItem() == 1 && selectManager.areAllSelected(groupAdapter.getAllImages())) {
                    selectManager.clearSelection();
                } else {
                    if (viewPager.getCurrentItem() == 1 && !selectManager.areAllSelected(groupAdapter.getAllImages())) {
                        selectManager.setSelectedAll(groupAdapter.getAllImages(), true);
                    } else {
                        if (selectManager.areAllSelected(photoAdapter.getAllImages())) {
                            selectManager.clearSelection();
                        } else {
                            selectManager.setSelectedAll(photoAdapter.getAllImages(), true);
                        }
                    }
                }
                photoAdapter.notifyCheckChanged();
            }
        } else if (id == R.id.image_to_complete) {
            // With nothing selected, a toast is shown and no move starts.
            if (selectManager.getSelectedItems().isEmpty()) {
                ToastUtil.show(this, getString(R.string.selected_picture));
                return;
            }
            AlbumActions.moveToGroup(this, new ArrayList<ImageEntity>(selectManager.getSelectedItems()), groupEntity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (photoGridManager != null) {
            photoGridManager.setSpanCount(ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        }
        if (albumGridManager != null) {
            albumGridManager.setSpanCount(DisplayUtil.isLargeLayout(this) ? 3 : 2);
        }
        if (groupGridManager != null) {
            groupGridManager.setSpanCount(ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        }
    }

    @Override
    public void onSelectionChanged() {
        photoAdapter.notifyCheckChanged();
        groupPhotoAdapter.notifyCheckChanged();
    }

    @Override
    public void run() {
        PickerData pickerData = new PickerData();
        pickerData.images = ImageDatabase.getInstance().queryImagesGroupedByDate();
        pickerData.groups = ImageDatabase.getInstance().queryBucketGroups();

        // The loop finds the first album whose bucket id matches the target, and that one album is
        // removed from the list. For example, ids [5, 9, 12] with target 9 give index 1 and leave
        // [5, 12]. A null list is skipped.
        int currentGroupIndex = -1;
        if (pickerData.groups != null) {
            for (int i = 0; i < pickerData.groups.size(); i++) {
                // The target album is found by its folder (bucket) id.
                if (pickerData.groups.get(i).getBucketId() == groupEntity.getBucketId()) {
                    currentGroupIndex = i;
                    break;
                }
            }
        }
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
