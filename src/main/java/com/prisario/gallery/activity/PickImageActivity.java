/*
 * Shows one group's images in a grid with full-width header rows, for picking. initViews reads the
 * group from the intent and sets a per-group empty message, then initRecyclerView installs the
 * layout manager, adapter and header decoration and queues the first load. run queries
 * ImageDatabase off the UI thread and hands the list to showImages on the UI thread, which sets
 * the data and the title and attaches the empty view. Bus events change the span count or reload,
 * and firstLoad decides whether the next load scrolls to the start or the end.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.GroupChangeEvent;
import com.prisario.gallery.event.ViewSizeChangeEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Shows the images of one group, grouped under headers. The group comes from the "group_entity"
 * extra, and this class is the load task run on TaskExecutor's executor.
 */
public class PickImageActivity extends BaseActivity implements Runnable {
    private GroupEntity groupEntity;
    private GalleryRecyclerView recyclerView;
    /**
     * Created once in initRecyclerView. Both the span size lookup and GroupHeaderDecoration ask it
     * which positions are headers.
     */
    private PhotoPickGroupAdapter adapter;
    /**
     * Kept as a field so the bus handlers can change the span count without building a new layout
     * manager.
     */
    private GridLayoutManager layoutManager;
    /**
     * Stays true until the posted scroll has run. GroupChangeEvent sets it back to true, so the
     * scroll repeats after a group change.
     */
    private boolean firstLoad = true;
    private View emptyView;
    private CustomToolbarLayout toolbarLayout;
    public static void start(BaseActivity activity, GroupEntity groupEntity) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        // This key must match the one read in initViews.
        intent.putExtra("group_entity", groupEntity);
        activity.startActivityForResult(intent, 5);
    }
    /**
     * Layout manager first, then the adapter if none exists, then the header decoration, and only
     * then the load, so run's result finds everything in place.
     */
    private void initRecyclerView() {
        setupLayoutManager();
        if (adapter == null) {
            adapter = new PhotoPickGroupAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addItemDecoration(new GroupHeaderDecoration(this, adapter));
        TaskExecutor.getExecutor().execute(this);
    }
    private void setupLayoutManager() {
        // The span count comes from the saved view size in AppSettings, passed through
        // ViewUtils.adjustForRtl. onConfigChange and onViewSizeChange recompute it the same way.
        layoutManager = new GridLayoutManager(this, ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header items span the whole row
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }
    private void showImages(List<ImageGroupEntity> images) {
        // For a folder (id 0) or a place (id 4) an empty result closes the screen; every other
        // group shows the empty view. groupEntity must be non-null here, because its name becomes
        // the title.
        if (images.size() == 0 && (groupEntity.getId() == 0 || groupEntity.getId() == 4)) {
            finish();
            return;
        }
        adapter.setGroups(images);
        // The title is set again on every load, from the group's bucket name.
        toolbarLayout.setTitle(groupEntity.getBucketName());
        if (firstLoad) {
            // On the first load, scrolling waits until after layout. It goes to the last item when
            // Settings2.sortReverse is set, otherwise to the top. The empty view is attached only
            // then, so it cannot appear before any data is set.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Worked case: with 30 items and Settings2.sortReverse set, this scrolls to
                    // position 29. Without the flag it scrolls to 0.
                    recyclerView.scrollToPosition(Settings2.sortReverse ? adapter.getItemCount() - 1 : 0);
                    firstLoad = false;
                    recyclerView.setEmptyView(emptyView);
                }
            });
        } else {
            recyclerView.setEmptyView(emptyView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // Read before anything else in this method, because the empty-view setup below and every
        // later load use groupEntity.
        groupEntity = getIntent().getParcelableExtra("group_entity");
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupWithTitle(this, "");

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setVisibility(View.GONE);

        emptyView = findViewById(R.id.empty_view);
        TextView textView = emptyView.findViewById(R.id.empty_message);
        TextView emptyInfoTextView = emptyView.findViewById(R.id.empty_message_info);
        // The videos (id 2), collages (3) and favourites (1) each get their own empty message and
        // icon; any other group keeps the layout's defaults.
        if (groupEntity != null) {
            Drawable drawable = null;
            if (groupEntity.getId() == 2) {
                textView.setText(getString(R.string.video_album_no_item));
                emptyInfoTextView.setText(getString(R.string.video_album_no_item_info));
                drawable = AppCompatResources.getDrawable(this, R.drawable.video_not_items);
            } else if (groupEntity.getId() == 3) {
                textView.setText(getString(R.string.collage_album_no_item));
                emptyInfoTextView.setText(getString(R.string.collage_album_no_item_info));
                drawable = AppCompatResources.getDrawable(this, R.drawable.collage_not_items);
            } else if (groupEntity.getId() == 1) {
                textView.setText(getString(R.string.favorite_album_no_item));
                emptyInfoTextView.setText(getString(R.string.favorite_album_no_item_info));
                drawable = AppCompatResources.getDrawable(this, R.drawable.favorite_not_items);
            }
            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, drawable, null, null);
            }
        }
        initRecyclerView();
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        // Only the span count changes here, and the items are not rebound, unlike in
        // onViewSizeChange.
        layoutManager.setSpanCount(ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change is turned into a ConfigChangeEvent on MainThreadBus, and
        // onConfigChange in this class subscribes to that event type.
        MainThreadBus.getInstance().post(ConfigChangeEvent.obtain());
    }
    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // A data change reloads without resetting firstLoad, so the list keeps its scroll position
        // instead of jumping back.
        TaskExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(GroupChangeEvent event) {
        // Reset before queuing, so that when the reload finishes the list scrolls to the top or
        // the bottom again.
        firstLoad = true;
        TaskExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onViewSizeChange(ViewSizeChangeEvent viewSizeChangeEvent) {
        int columnCount = ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize());
        layoutManager.setSpanCount(columnCount);
        // After the span count changes, every item is rebound so that cells draw at the new column
        // width.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void run() {
        // Runs on the executor thread. The list is handed to the UI thread, and only showImages
        // touches the views.
        final List<ImageGroupEntity> images = ImageDatabase.getInstance().queryGroupImages(groupEntity);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showImages(images);
            }
        });
    }
}
