/*
 * Shows the device's photos in a grid grouped by date, for the user to pick from. onCreate builds
 * the grid and its empty view, then submits the activity itself to TaskExecutor. run() queries the
 * photo groups by date on the executor's thread and posts the result back to the UI thread in a
 * PhotoPickUpdateRunnable. onPhotosLoaded replaces the contents of the items list and hands that
 * list to the adapter.
 */
package com.prisario.gallery.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class PhotoPickActivity extends BaseActivity implements Runnable {
    PhotoPickGroupAdapter adapter;
    boolean firstLoad = true;
    GridLayoutManager layoutManager;
    private List items = new ArrayList();
    GalleryRecyclerView recyclerView;
    View emptyView;

    /**
     * Clears and refills the same list instance, so the adapter is always handed this.items. obj
     * must be a List, or the cast throws. On the first load, a scroll runnable is posted to run
     * after the grid lays out; on later loads the empty view is attached instead.
     */
    protected final void onPhotosLoaded(Object obj) {
        this.items.clear();
        this.items.addAll((List) obj);
        this.adapter.setGroups(this.items);
        if (this.firstLoad) {
            this.recyclerView.post(new PhotoPickScrollRunnable(this));
        } else {
            this.recyclerView.setEmptyView(this.emptyView);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_pick);
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupWithTitleRes(this, R.string.select_photo);
        this.recyclerView = findViewById(R.id.recyclerview);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        // The grid starts hidden, and nothing in onCreate makes it visible.
        this.recyclerView.setVisibility(View.GONE);
        this.emptyView = findViewById(R.id.empty_view);
        TextView text = this.emptyView.findViewById(R.id.empty_message);
        TextView textMsg = this.emptyView.findViewById(R.id.empty_message_info);
        text.setText(getString(R.string.image_no_items));
        textMsg.setText(getString(R.string.image_no_items_info));
        Drawable mipmap = getResources().getDrawable(R.drawable.image_empty);
        if (mipmap != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; without this the icon would not show.
            mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
            text.setCompoundDrawables(null, mipmap, null, null);
        }
        // The column count comes from the stored view size setting and is passed through
        // ViewUtils.adjustForRtl.
        this.layoutManager = new GridLayoutManager(this, ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.layoutManager.setSpanSizeLookup(new PhotoPickSpanSizeLookup(this));
        // The guard keeps an existing adapter instead of creating and attaching a second one.
        if (this.adapter == null) {
            this.adapter = new PhotoPickGroupAdapter(this);
            this.recyclerView.setAdapter(this.adapter);
        }
        // Submitted last, after the layout manager and adapter are in place, so the posted results
        // have a grid to fill.
        TaskExecutor.getExecutor().execute(this);
    }

    public void run() {
        // The database query runs on this thread; only the UI update is posted to the main thread.
        runOnUiThread(new PhotoPickUpdateRunnable(this, ImageDatabase.getInstance().queryPhotoGroupsByDate()));
    }
}
