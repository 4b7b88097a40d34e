/*
 * Builds the album tab: a title bar for selection mode, the album list with a horizontal strip of
 * fixed groups as its header, and a bottom action bar. loadData puts four fixed groups into the
 * groups field and returns the bucket list; onDataLoaded gives the buckets to the list adapter and
 * the fixed groups to the strip. The page listens on MainThreadBus between show and remove. Menu
 * actions change AppSettings and post an event instead of acting directly, so the subscribers
 * reload data or swap layout managers. Selection callbacks from the list adapter keep the title
 * count and the details button in step.
 */
package com.prisario.gallery.album;

import android.app.Dialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.adapter.AlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.group.HiddenImageLoader;
import com.prisario.gallery.group.SelectModeListener;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.LockSettings;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.MediaChangeEvent;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.event.SortTypeChangeEvent;
import com.prisario.gallery.event.ViewAsChangeEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.SortType;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class AlbumPage extends BaseMenuPage implements SelectModeListener {
    private GalleryRecyclerView recyclerView;
    private GalleryRecyclerView albumHeaderRecycler;
    private boolean isListView;
    /**
     * Package-private so AlbumHeaderHolder can check whether the list is in selection mode. It is
     * also the list adapter that receives the bucket list and reports selection changes back to
     * this page.
     */
    AlbumAdapter selectionManager;
    private View albumHeaderView;
    private AlbumHeaderAdapter headerAdapter;
    private ImageView selectAllView;
    private TextView selectCountView;
    /**
     * Written by loadData and read by onDataLoaded; volatile so the latest write is visible to
     * whichever thread reads it.
     */
    private volatile List groups = new ArrayList();

    public AlbumPage(BaseActivity mainActivity) {
        super(mainActivity);
        titleView = activity.getLayoutInflater().inflate(R.layout.layout_title_operation, null);
        selectAllView = titleView.findViewById(R.id.select_all);
        selectCountView = titleView.findViewById(R.id.select_count);
        albumHeaderView = activity.getLayoutInflater().inflate(R.layout.layout_album_header, null);
        albumHeaderRecycler = albumHeaderView.findViewById(R.id.recyclerview);
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        View emptyView = rootView.findViewById(R.id.empty_view);
        TextView emptyMessage = emptyView.findViewById(R.id.empty_message);
        TextView emptyMessageInfo = emptyView.findViewById(R.id.empty_message_info);
        emptyMessage.setText(activity.getString(R.string.image_no_items));
        emptyMessageInfo.setText(activity.getString(R.string.image_no_items_info));
        recyclerView.setEmptyView(emptyView);
        bottomView = activity.getLayoutInflater().inflate(R.layout.layout_main_bottom_operation, null);
        // Only private, details and delete stay active in the bottom bar; the other actions are
        // hidden, so the inner switch in onClick handles just these three.
        bottomView.findViewById(R.id.bottom_menu_private).setOnClickListener(this);
        bottomView.findViewById(R.id.bottom_menu_public).setVisibility(View.GONE);
        bottomView.findViewById(R.id.bottom_menu_puzzle).setVisibility(View.GONE);
        bottomView.findViewById(R.id.bottom_menu_setas).setVisibility(View.GONE);
        bottomView.findViewById(R.id.bottom_menu_share).setVisibility(View.GONE);
        bottomView.findViewById(R.id.bottom_menu_details).setOnClickListener(this);
        bottomView.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
        bottomView.findViewById(R.id.bottom_menu_more).setVisibility(View.GONE);
        selectAllView.setOnClickListener(this);
        titleView.findViewById(R.id.select_back).setOnClickListener(this);

        // True means list mode; the same flag picks the layout manager and the adapter's item
        // layout.
        isListView = AppSettings.getInstance().getAlbumViewAs();
        headerAdapter = new AlbumHeaderAdapter(this);
        headerAdapter.init();
        albumHeaderRecycler.setHasFixedSize(false);
        albumHeaderRecycler.setAdapter(headerAdapter);
        albumHeaderRecycler.addItemDecoration(new SpacingItemDecoration(4));
        recyclerView.setHasFixedSize(false);
        int paddingProgressRight = DensityUtil.dp2px(activity, 2.0f);
        recyclerView.setPadding(paddingProgressRight, paddingProgressRight, paddingProgressRight, paddingProgressRight);
        recyclerView.addItemDecoration(new SpacingItemDecoration(4));
        // Layout managers are set before the adapter is attached. The grid's span lookup treats
        // position 0 as the header that setHeaderView adds next.
        refreshLayoutManager();
        selectionManager = new AlbumAdapter(activity, isListView);
        selectionManager.init();
        selectionManager.setHeaderView(albumHeaderView);
        recyclerView.setAdapter(selectionManager);
        // Routes selection mode and count changes to onSelectionModeChanged and
        // onSelectedCountChanged.
        selectionManager.getSelection().setCallback(this);
    }

    /**
     * Called from the constructor, on configuration change and on view-as change. New managers are
     * built each time, so the grid's span count is recomputed: 3 columns in landscape, 2 in
     * portrait, with the header row spanning all of them.
     */
    private void refreshLayoutManager() {
        albumHeaderRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        if (isListView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        } else {
            int spanCount = DisplayUtil.isLandscape(activity) ? 3 : 2;
            GridLayoutManager gridLayoutManager;
            recyclerView.setLayoutManager(gridLayoutManager = new GridLayoutManager(activity, spanCount));
            gridLayoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup(this, gridLayoutManager));
        }
    }

    @Override
    public final void remove() {
        // Events are only received between show and remove, so a removed page does not reload or
        // touch its views.
        MainThreadBus.getInstance().unregister(this);
        super.remove();
    }

    @Override
    public final void onCreateMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu_page_album, menu);
    }

    @Override
    public final void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // Entering selection needs at least one album; otherwise a toast explains why
                // nothing happens.
                if (selectionManager.getItems().isEmpty()) {
                    ToastUtil.show(activity, R.string.not_play_edit);
                } else {
                    selectionManager.enterSelectMode();
                }
                break;
            case R.id.menu_slide_show:
                // The slide show runs over every image in the database, not just one album.
                List list = ImageDatabase.getInstance().queryAllImages();
                if (list.size() == 0) {
                    ToastUtil.show(activity, R.string.not_play_slide);
                } else {
                    PhotoPreviewActivity.startInGroup(activity, list, null);
                }
                break;
            case R.id.menu_view_as_grid:
                // Settings and events change only when the mode actually differs, so choosing the
                // current mode posts no ViewAsChangeEvent and rebuilds no layout.
                if (AppSettings.getInstance().getAlbumViewAs()) {
                    AppSettings.getInstance().setAlbumViewAs(false);
                    MainThreadBus.getInstance().post(ViewAsChangeEvent.create(false));
                }
                break;
            case R.id.menu_view_as_list:
                if (!AppSettings.getInstance().getAlbumViewAs()) {
                    AppSettings.getInstance().setAlbumViewAs(true);
                    MainThreadBus.getInstance().post(ViewAsChangeEvent.create(true));
                }
                break;
            case R.id.menu_album_sort_by_name:
                // Each sort choice is saved and then announced. onSortTypeChange answers the event
                // with loadAsync, so the new order appears after the next load.
                if (AppSettings.getInstance().getAlbumSortType() != SortType.SORT_BY_NAME) {
                    AppSettings.getInstance().setAlbumSortType(SortType.SORT_BY_NAME);
                    MainThreadBus.getInstance().post(SortTypeChangeEvent.create());
                }
                break;
            case R.id.menu_album_sort_by_count:
                if (AppSettings.getInstance().getAlbumSortType() != SortType.SORT_BY_COUNT) {
                    AppSettings.getInstance().setAlbumSortType(SortType.SORT_BY_COUNT);
                    MainThreadBus.getInstance().post(SortTypeChangeEvent.create());
                }
                break;
            case R.id.menu_album_sort_by_date:
                if (AppSettings.getInstance().getAlbumSortType() != SortType.SORT_BY_DATE) {
                    AppSettings.getInstance().setAlbumSortType(SortType.SORT_BY_DATE);
                    MainThreadBus.getInstance().post(SortTypeChangeEvent.create());
                }
                break;
            case R.id.menu_album_sort_reverse:
                // Reverse always flips the stored flag and reloads, even when the sort type is
                // unchanged.
                AppSettings.getInstance().setAlbumReverse(AppSettings.getInstance().getAlbumReverse() ? false : true);
                MainThreadBus.getInstance().post(SortTypeChangeEvent.create());
                break;
            case R.id.menu_new_album:
                if (selectionManager.getItems().isEmpty()) {
                    ToastUtil.show(activity, R.string.not_play_edit);
                } else {
                    // Like edit, a new album needs existing albums. The callback checks the name
                    // and opens the picker; if the dialog fails to show, the error is only
                    // printed.
                    NewAlbumDialog newAlbumDialog = new NewAlbumDialog(activity, new NewAlbumNameCallback(this));
                    try {
                        newAlbumDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public final void show(ViewGroup parent) {
        MainThreadBus.getInstance().register(this);
        super.show(parent);
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // groups is the list the latest loadData() filled; no load changes it after, so the header
        // can hold it while the next load runs.
        selectionManager.setItems((List) data);
        headerAdapter.setGroups(groups);
        // The divider under the strip becomes visible once the first load completes.
        albumHeaderView.findViewById(R.id.album_header_line).setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object loadData() {
        // Each load fills a new list and sets the field only once it is full, so the list the header
        // holds is never changed under its layout.
        List groups = new ArrayList();
        // Ids 1 to 4 are the ones AlbumHeaderAdapter maps to fallback images and AlbumHeaderHolder
        // checks for the address group.
        GroupEntity collectGroup = new GroupEntity(1, activity.getString(R.string.my_favorite));
        GroupEntity videoGroup = new GroupEntity(2, activity.getString(R.string.video));
        GroupEntity collageGroup = new GroupEntity(3, activity.getString(R.string.collage));
        GroupEntity mapGroup = new GroupEntity(4, activity.getString(R.string.address));
        ImageDatabase.getInstance().loadGroupSummary(1, collectGroup);
        ImageDatabase.getInstance().loadGroupSummary(3, collageGroup);
        ImageDatabase.getInstance().loadGroupSummary(2, videoGroup);
        ImageDatabase.getInstance().loadGroupSummary(4, mapGroup);
        // Strip order follows this add order (favorite, video, collage, address), not the order in
        // which the summaries were loaded.
        groups.add(collectGroup);
        groups.add(videoGroup);
        groups.add(collageGroup);
        groups.add(mapGroup);
        this.groups = groups;
        List<GroupEntity> list = ImageDatabase.getInstance().queryBucketGroups();
        // Camera buckets are moved to the front of the list
        ArrayList<GroupEntity> cameraGroups = new ArrayList<>();
        Iterator<GroupEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            GroupEntity next;
            // The match is exact and case-sensitive, so a bucket named camera stays where it is.
            if ((next = iterator.next()).getBucketName().equals("Camera")) {
                iterator.remove();
                cameraGroups.add(next);
            }
        }
        // Inserting at index i keeps the Camera buckets ahead of the rest in their original
        // relative order: [A, Camera, B] becomes [Camera, A, B] before sortGroups runs.
        for (int i = 0; i < cameraGroups.size(); i++) {
            list.add(i, cameraGroups.get(i));
        }
        HiddenImageLoader.getInstance();
        // The returned bucket list is what onDataLoaded receives as data.
        HiddenImageLoader.sortGroups(list);
        return list;
    }

    /**
     * Requires the hosting activity to be a MainActivity, which is told about the mode change.
     * Each entry or exit resets the count to 0, clears the select-all state and re-enables
     * details.
     */
    @Override
    public final void onSelectionModeChanged(boolean inSelectionMode) {
        ((MainActivity) activity).setSelectMode(inSelectionMode);
        selectCountView.setText("0");
        selectAllView.setSelected(false);
        bottomView.findViewById(R.id.bottom_menu_details).setClickable(true);
        bottomView.findViewById(R.id.bottom_menu_details).setAlpha(1f);
    }

    @Override
    public final void onSelectedCountChanged(int count) {
        selectCountView.setText(activity.getString(R.string.selected_count, count));
        // Select-all shows as on only when every album is selected: with 5 albums, a count of 5
        // turns it on and 4 turns it off.
        boolean allSelected = count == selectionManager.getContentCount() ? true : false;
        selectAllView.setSelected(allSelected);
        // Details describes a single album, so it is dimmed and made unclickable when more than
        // one is selected. At 0 or 1 it is enabled; a click at 0 is stopped by the empty-selection
        // toast in onClick.
        if (count > 1) {
            bottomView.findViewById(R.id.bottom_menu_details).setClickable(false);
            bottomView.findViewById(R.id.bottom_menu_details).setAlpha(0.3f);
        } else {
            bottomView.findViewById(R.id.bottom_menu_details).setClickable(true);
            bottomView.findViewById(R.id.bottom_menu_details).setAlpha(1f);
        }
    }

    @Override
    public final boolean handleBack() {
        boolean handled = false;
        // Returns true only when it leaves selection mode; otherwise the caller handles back.
        if (selectionManager.getSelection().isSelecting()) {
            selectionManager.exitSelectMode();
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_back:
                if (selectionManager.getSelection().isSelecting()) {
                    selectionManager.exitSelectMode();
                }
                break;
            case R.id.select_all:
                // The select-all view's selected state says whether everything is already
                // selected, so a tap selects all when it is off and clears all when it is on.
                selectionManager.selectAll(!v.isSelected());
                break;
            default:
                // Every bottom-bar action needs at least one selected album; otherwise only a
                // toast is shown.
                List selectedItems = selectionManager.getSelection().getSelected();
                if (selectedItems.isEmpty()) {
                    ToastUtil.show(activity, R.string.selected_bucket);
                } else {
                    switch (v.getId()) {
                        case R.id.bottom_menu_details:
                            View view = LayoutInflater.from(activity).inflate(R.layout.dailog_album_details, null);
                            Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                            TextView confirm = view.findViewById(R.id.detail_confirm);
                            dialog.setContentView(view);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The window size is set after show and forms a square: 480 dp on
                            // tablets, 320 dp otherwise.
                            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                            attributes.width = DensityUtil.dp2px(activity, DisplayUtil.isTablet(activity) ? 480.0f : 320.0f);
                            attributes.height = attributes.width;
                            dialog.getWindow().setAttributes(attributes);
                            // Details always describe the first selected album;
                            // onSelectedCountChanged disables this action when more are selected.
                            GroupEntity groupEntity = (GroupEntity) selectionManager.getSelection().getSelected().get(0);
                            File file = new File(groupEntity.getPath());
                            // The path shown is the parent directory of the group's stored path,
                            // and Formatter turns the byte size into a readable unit such as KB or
                            // MB.
                            file = file.getParentFile();
                            String size = Formatter.formatFileSize(activity, groupEntity.getSize());
                            ((TextView) view.findViewById(R.id.detail_name)).setText(groupEntity.getBucketName());
                            ((TextView) view.findViewById(R.id.detail_size)).setText(size);
                            ((TextView) view.findViewById(R.id.detail_count)).setText(activity.getString(R.string.selected_count, groupEntity.getCount()));
                            ((TextView) view.findViewById(R.id.detail_path)).setText(file.getAbsolutePath());
                            confirm.setOnClickListener(new DetailsDismissListener(this, dialog));
                            // Selection ends right after the dialog opens; the dialog already
                            // holds its values.
                            selectionManager.exitSelectMode();
                            break;
                        case R.id.bottom_menu_private:
                            List queryImagesByBucket = ImageDatabase.getInstance().queryImagesByBucket(selectedItems);
                            // Selection is kept when hideImages returns false, so
                            // onPasswordAndAnswerSet can repeat the hide with the same albums once
                            // a LockSettings event arrives.
                            if (ImageActions.hideImages(activity, queryImagesByBucket)) {
                                selectionManager.exitSelectMode();
                            }
                            break;
                        case R.id.bottom_menu_delete:
                            List queryImagesByBuckets = ImageDatabase.getInstance().queryImagesByBucket(selectedItems);
                            ImageActions.deleteImages(activity, queryImagesByBuckets);
                            // Unlike hiding, delete leaves selection mode whatever deleteImages
                            // does.
                            selectionManager.exitSelectMode();
                            break;
                    }

                }
        }
    }

    @Subscribe
    public final void onConfigChange(ConfigChangeEvent event) {
        // Rebuilding the layout managers lets a rotation change the grid's span count.
        refreshLayoutManager();
    }

    @Subscribe
    public final void onDataChange(ReloadEvent event) {
        // Reload and media change events both start a fresh load.
        loadAsync();
    }

    @Subscribe
    public final void onDataChange(MediaChangeEvent event) {
        loadAsync();
    }

    @Subscribe
    public final void onPasswordAndAnswerSet(LockSettings event) {
        // Runs the same hide as the private button for the albums still selected; with none
        // selected, nothing happens.
        List selectedItems = selectionManager.getSelection().getSelected();
        if (!selectedItems.isEmpty()) {
            List queryImagesByBucket = ImageDatabase.getInstance().queryImagesByBucket(selectedItems);
            if (ImageActions.hideImages(activity, queryImagesByBucket)) {
                selectionManager.exitSelectMode();
            }
        }
    }

    @Subscribe
    public final void onSortTypeChange(SortTypeChangeEvent event) {
        loadAsync();
    }

    @Subscribe
    public final void onViewAsChange(ViewAsChangeEvent event) {
        // The adapter's mode is switched before the new layout manager is set, so both use the
        // same flag.
        isListView = event.listView;
        selectionManager.setListMode(isListView);
        refreshLayoutManager();
    }
}
