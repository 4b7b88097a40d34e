/*
 * Shows address groups in a grid for picking, and hands a picked result from a child screen back
 * to its own caller. initViews builds the grid, attaches a pick-mode GroupAdapter and then queues
 * the activity on TaskExecutor's executor. run queries ImageDatabase off the UI thread and posts
 * the list to showGroups on the UI thread. Both bus events queue the same task again, so every
 * change reloads the whole list. onActivityResult forwards an OK result for request code 5, with
 * its data, and then ends the screen.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.core.GroupAdapter;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.GroupChangeEvent;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.DensityUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Lists address groups in pick mode. This class is itself the load task handed to TaskExecutor's
 * executor, and it posts the result back to the UI thread.
 */
public class PickAddressAlbumActivity extends BaseActivity implements Runnable {
    /**
     * Created in initViews before the first load is queued, because showGroups, onBackPressed and
     * the adapter's pick mode all rely on it.
     */
    private GroupAdapter adapter;
    private GalleryRecyclerView recyclerView;

    // 1 to 3 columns depending on orientation and device size
    private int getColumnCount() {
        // Worked cases: a landscape pad gets 3 columns, a landscape phone keeps 2, a portrait pad
        // keeps 2 and a portrait phone gets 1.
        int count = 2;
        if (DisplayUtil.isLandscape(this)) {
            if (DisplayUtil.isPad(this))
                count = 3;
        } else if (!DisplayUtil.isPad(this))
            count = 1;
        return count;
    }

    public static void start(BaseActivity activity) {
        // Request code 5 is the code that onActivityResult here and in PickPhotoActivity checks
        // for, and PickImageActivity.start uses it too, so an OK result passes back through each
        // screen in the chain.
        activity.startActivityForResult(new Intent(activity, PickAddressAlbumActivity.class), 5);
    }

    private void showGroups(List<GroupEntity> list) {
        // Runs only on the UI thread, from the Runnable that run posts, and replaces the adapter's
        // groups with the newest query result.
        adapter.setGroups(list);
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
        CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setupWithTitle(this, "");
        customToolbarLayout.setTitle(getString(R.string.address));
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        recyclerView.setHasFixedSize(true);
        int padding = DensityUtil.dp2px(this, 2.0f);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.addItemDecoration(new SpacingItemDecoration(4));
        // The column count is fixed when the layout manager is built, so onConfigurationChanged
        // has to build a new one.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getColumnCount()));
        adapter = new GroupAdapter(this);
        adapter.setPickMode(true);
        recyclerView.setAdapter(adapter);
        // The first load is queued only after the adapter is attached, so showGroups always has an
        // adapter to fill.
        TaskExecutor.getExecutor().execute(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result on request 5 closes this screen. A cancel or any other code leaves the
        // list open.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while items are selected only leaves selection mode, and a second press
        // ends the screen.
        if (adapter.getSelector().isSelecting()) {
            adapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Replacing the layout manager recomputes the column count for the new orientation, e.g. a
        // portrait phone turned to landscape goes from 1 column to 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getColumnCount()));
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // Each event queues another full reload. Overlapping runs each post their own list, and
        // the one applied last stays on screen.
        TaskExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(GroupChangeEvent event) {
        TaskExecutor.getExecutor().execute(this);
    }
    @Override
    public void run() {
        // The database query runs on the executor thread. Only the adapter update is moved to the
        // UI thread, through the captured final list.
        final List<GroupEntity> groups = ImageDatabase.getInstance().queryAddressGroups();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGroups(groups);
            }
        });
    }
}
