/*
 * Shows videos in a sectioned grid and lets the user select them. The constructor inflates the
 * grid, a selection title and a bottom bar. attachTo adds the grid to a container, registers for
 * bus events and starts a load; release undoes these steps. Each load calls the subclass's
 * loadSections on a TaskExecutor thread and hands the result to the adapter on the UI thread.
 * Selection changes come back through the SelectionListener methods, which update the title's
 * count and select-all state and switch the activity's bottom panel. Bar buttons and menu items
 * act on a copy of the selected videos.
 */
package com.prisario.gallery.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.MediaChangeEvent;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.event.ViewSizeChangeEvent;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;
import com.prisario.gallery.view.recyclerview.SelectTouchHelper;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.ToastUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * The videos screen's content: the videos in titled sections (a subclass chooses them), a tap
 * opens one in the viewer, a long press starts selecting. While selecting, the screen shows this
 * controller's title (getMainView) and bottom bar (getBottomView).
 */
public abstract class ContentController implements SelectionListener, View.OnClickListener {

    protected final VideoAlbumActivity activity;
    protected final ImageGroupAdapter adapter;
    private final View contentView;
    private final GridLayoutManager layoutManager;
    private final View mainView;
    private final View bottomView;
    private final TextView countView;
    // Otto finds @Subscribe methods only on the registered object's own class, not on a parent.
    private final Object busListener = new Object() {
        @Subscribe
        public void onViewSizeChange(ViewSizeChangeEvent event) {
            // The forwarders call through ContentController.this, so a subclass's override of the
            // handler is the one that runs.
            ContentController.this.onViewSizeChange(event);
        }

        @Subscribe
        public void onMediaChange(MediaChangeEvent event) {
            ContentController.this.onMediaChange(event);
        }

        @Subscribe
        public void onReload(ReloadEvent event) {
            ContentController.this.onReload(event);
        }

        @Subscribe
        public void onDataChange(DataChangeEvent event) {
            ContentController.this.onDataChange(event);
        }
    };

    protected ContentController(VideoAlbumActivity activity) {
        this.activity = activity;
        // Inflated without a parent; attachTo adds it to a container later.
        contentView = activity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        GalleryRecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        View emptyView = contentView.findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.empty_message)).setText(R.string.video_album_no_item);
        ((TextView) emptyView.findViewById(R.id.empty_message_info)).setText(R.string.video_album_no_item_info);
        // Group 2 is the videos album; the viewer opened from here keeps to it.
        adapter = new ImageGroupAdapter(activity, new GroupEntity(2, null));
        // With the controller as the selection's listener, count and mode changes reach the title
        // and the bottom panel.
        adapter.getSelection().setListener(this);
        layoutManager = new GridLayoutManager(activity, ViewUtils.adjustForRtl(activity, AppSettings.getInstance().getViewSize()));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header row spans the full width. With 4 columns, a section title takes all 4
                // cells and each video takes 1.
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.addItemDecoration(new GroupHeaderDecoration(activity, adapter));
        recyclerView.addOnItemTouchListener(new SelectTouchHelper(activity, adapter));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        mainView = activity.getLayoutInflater().inflate(R.layout.layout_title_operation, null);
        countView = mainView.findViewById(R.id.select_count);
        mainView.findViewById(R.id.select_back).setOnClickListener(this);
        mainView.findViewById(R.id.select_all).setOnClickListener(this);
        bottomView = activity.getLayoutInflater().inflate(R.layout.layout_main_bottom_operation, null);
        // These three actions aren't offered for videos, so their buttons are hidden.
        for (int id : new int[]{R.id.bottom_menu_public, R.id.bottom_menu_puzzle, R.id.bottom_menu_setas}) {
            bottomView.findViewById(id).setVisibility(View.GONE);
        }
        // The remaining five buttons all go to onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.bottom_menu_private, R.id.bottom_menu_share, R.id.bottom_menu_details,
                R.id.bottom_menu_delete, R.id.bottom_menu_more}) {
            bottomView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * The sections to show, read off the UI thread.
     */
    protected abstract List<ImageGroupEntity> loadSections();

    public void attachTo(ViewGroup container) {
        // Index 0 puts the grid beneath the container's other children.
        container.addView(contentView, 0);
        // Registered before the first load, so change events that arrive while it runs trigger a
        // fresh load.
        MainThreadBus.getInstance().register(busListener);
        load();
    }

    public void release() {
        MainThreadBus.getInstance().unregister(busListener);
        ((ViewGroup) contentView.getParent()).removeView(contentView);
        // Leaves any selection so the controller isn't left in selection mode once it is detached.
        if (adapter.getSelection().getSelectionMode()) {
            adapter.exitSelectMode();
        }
    }

    private void load() {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ImageGroupEntity> sections = loadSections();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result arrives after the background work, so the activity may
                        // already be gone. In that case it is dropped.
                        if (!activity.destroyed) {
                            adapter.setSections(sections);
                        }
                    }
                });
            }
        });
    }

    /**
     * Back leaves the selection first.
     */
    public boolean handleBack() {
        // Returns true when back was used to leave the selection, so the caller doesn't also close
        // the screen.
        if (adapter.getSelection().getSelectionMode()) {
            adapter.exitSelectMode();
            return true;
        }
        return false;
    }

    public View getMainView() {
        return mainView;
    }

    public View getBottomView() {
        return bottomView;
    }

    /**
     * The selection's "more" menu.
     */
    public List<MenuItem2> getMenuItems() {
        return Arrays.asList(MenuItem2.create(R.string.main_add_to_album), MenuItem2.create(R.string.main_exif));
    }

    /**
     * The toolbar's "more" menu.
     */
    public List<MenuItem2> getBottomMenuItems() {
        return Arrays.asList(MenuItem2.create(R.string.view_as), MenuItem2.create(R.string.main_pop_view_size),
                MenuItem2.create(R.string.create_video), MenuItem2.create(R.string.setting));
    }

    /**
     * The toolbar and the "more" entry offer the same items.
     */
    public List<MenuItem2> getMoreMenuItems() {
        return getBottomMenuItems();
    }

    private List<ImageEntity> getSelected() {
        // A copy, so the list passed on doesn't change with later selection changes.
        return new ArrayList<ImageEntity>(adapter.getSelection().getSelectedItems());
    }

    public void onMenuItemClick(MenuItem2 item, View view) {
        if (item.getTitleId() == R.string.main_add_to_album) {
            MoveToAlbumActivity.start(activity, getSelected());
        } else if (item.getTitleId() == R.string.main_exif) {
            DetailActivity.start(activity, getSelected());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and select-all work even with nothing selected, so they return before the selection
        // check below.
        if (id == R.id.select_back) {
            adapter.exitSelectMode();
            return;
        } else if (id == R.id.select_all) {
            // The button is marked selected only when everything is selected, so pressing it then
            // clears the selection; otherwise it selects all.
            adapter.selectAll(!v.isSelected());
            return;
        }
        List<ImageEntity> selected = getSelected();
        // The other buttons need at least one selected video; with none, only a hint is shown.
        if (selected.isEmpty()) {
            ToastUtil.show(activity, R.string.selected_picture);
        } else if (id == R.id.bottom_menu_private) {
            ImageActions.hideImages(activity, selected);
        } else if (id == R.id.bottom_menu_share) {
            ImageActions.shareImages(activity, selected);
        } else if (id == R.id.bottom_menu_details) {
            DetailActivity.start(activity, selected);
        } else if (id == R.id.bottom_menu_delete) {
            ImageActions.deleteImages(activity, selected);
        } else if (id == R.id.bottom_menu_more) {
            new ItemPopupMenu(activity, activity).show(v);
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        countView.setText(activity.getString(R.string.share_selected_count, count));
        // 5 of 5 marks select-all; 4 of 5 clears it. With no items, 0 equals 0 and it shows as
        // selected.
        mainView.findViewById(R.id.select_all).setSelected(count == adapter.getTotalItemCount());
    }

    @Override
    public void onSelectionModeChanged(boolean selecting) {
        // Entering or leaving the selection resets the shown count to 0 before the activity swaps
        // in or out this controller's bars.
        onSelectedCountChanged(0);
        activity.switchBottomPanel(selecting);
    }

    @Override
    public void onSelectionChanged() {
        // Only the check marks are redrawn, not the whole list.
        adapter.notifyCheckChanged();
    }

    @Subscribe
    public void onViewSizeChange(ViewSizeChangeEvent event) {
        // Uses the same RTL adjustment as the constructor, so the column count matches after a
        // change.
        layoutManager.setSpanCount(ViewUtils.adjustForRtl(activity, event.viewSize));
    }

    @Subscribe
    public void onMediaChange(MediaChangeEvent event) {
        // Each of these events reloads all sections from loadSections.
        load();
    }

    @Subscribe
    public void onReload(ReloadEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        load();
    }
}
