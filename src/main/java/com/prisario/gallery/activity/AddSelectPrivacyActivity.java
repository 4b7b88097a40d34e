package com.prisario.gallery.activity;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.core.adapter.ImageAdapter;
import com.prisario.gallery.event.AlbumChangedEvent;
import com.prisario.gallery.event.CancelLockEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.LockPrivateEvent;
import app.gallery.core.manager.ImageListUtil;
import app.gallery.core.manager.ImageSelector;
import app.gallery.core.manager.ThemeManager2;
import app.gallery.core.util.ConfigManager;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.CutResultListener;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GridSpaceDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Lists every image group in permanent select mode and moves the chosen images into the album
 * named by the "key_album" extra. The activity is its own Runnable, so the group query runs off
 * the UI thread.
 */
public class AddSelectPrivacyActivity extends BaseActivity implements ImageSelector.SelectionListener, Runnable, View.OnClickListener {
    private SlidingSelectLayout slidingSelectLayout;
    private GalleryRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ImageAdapter adapter;

    private TextView selectedText;
    private ImageView selectAllView;

    private ImageView completeView;

    private String albumName;

    private View emptyView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setup(this, "");

        // -1 is MATCH_PARENT, so the custom title view fills the toolbar in both directions.
        View layout = getLayoutInflater().inflate(R.layout.layout_select_activity_title, null);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-1, -1);
        toolbarLayout.getToolbar().addView(layout, lp);
        selectedText = layout.findViewById(R.id.image_to_selected_text);
        selectAllView = layout.findViewById(R.id.image_to_select_all);
        completeView = layout.findViewById(R.id.image_to_complete);
        int primaryColor = ThemeManager2.getInstance().getThemeColor();
        if (ThemeManager2.getInstance().isWhiteTheme()) {
            selectAllView.setImageResource(R.drawable.checkbox_title_select_all_selector_white_theme);
            // The multiply color is the theme color and the add term is 0, so white icon pixels
            // take the theme color and black pixels stay black.
            completeView.setColorFilter(new LightingColorFilter(primaryColor, 0));
        }
        selectAllView.setOnClickListener(this);
        completeView.setOnClickListener(this);

        slidingSelectLayout = findViewById(R.id.sliding_select_layout);
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.empty_view);
        setupContent();
    }

    private void setupContent() {
        // The key must match the one written in start(). getStringExtra returns null if the extra
        // is missing.
        albumName = getIntent().getStringExtra("key_album");

        layoutManager = new GridLayoutManager(this, ConfigManager.getInstance().getColumnCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpaceDecoration(2));

        // The adapter is created only once. The selection listener is attached here, so the title
        // bar follows the selection from the first load.
        if (adapter == null) {
            adapter = new ImageAdapter(this, null);
            adapter.setSlidingSelectLayout(slidingSelectLayout);
            recyclerView.setAdapter(adapter);
            adapter.getSelector().setSelectionListener(this);
        }
        // Headers span the whole row and images take one cell. With 4 columns, a header uses 4
        // spans and each image uses 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isHeader(position))
                    return layoutManager.getSpanCount();
                return 1;
            }
        });
        recyclerView.addItemDecoration(new CutResultListener(this, adapter));
        // Runs run() on the pool thread. The results come back through runOnUiThread.
        TaskExecutor.getExecutor().execute(this);
    }

    /**
     * Writes "key_album"; AlbumPrivacyActivity reads a different key, "album_name".
     */
    public static void start(BaseActivity activity, String albumName) {
        Intent intent = new Intent(activity, AddSelectPrivacyActivity.class);
        intent.putExtra("key_album", albumName);
        activity.startActivity(intent);
    }

    public void releaseAdapter() {
        adapter.exitSelectMode();
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        handleLockPrivate();
    }

    @Override
    public void onSelectionChanged(int selection) {
        // With nothing selected, the title reads "add photos to <album>" and the select-all and
        // complete buttons are hidden.
        selectedText.setText(selection == 0 ? getString(R.string.add_photos_to, albumName) : getString(R.string.share_selected_count, selection));
        selectAllView.setVisibility(selection == 0 ? View.GONE : View.VISIBLE);
        completeView.setVisibility(selection == 0 ? View.GONE : View.VISIBLE);
        // The check shows only when every image is picked. For example, 12 of 12 selected shows it
        // checked, and 11 of 12 does not.
        selectAllView.setSelected(selection == adapter.getImageCount());
    }

    @Override
    public void onSelectionCleared() {
        adapter.refreshSelection();
    }

    @Override
    public void onSwitchView(boolean selectMode) {
        selectedText.setText(getString(R.string.add_photos_to, albumName));
        selectAllView.setSelected(false);
    }

    private void showGroups(List<ImageGroupEntity> groups) {
        // The empty view is attached only once the loaded data arrives.
        recyclerView.setEmptyView(emptyView);
        adapter.setData(groups);
        // This screen stays in select mode as soon as data is shown. There is no browse state.
        adapter.enterSelectMode();
        invalidateOptionsMenu();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_to_select_all) {
            // Tapping while already checked (all selected) clears the selection. Otherwise it
            // selects everything.
            adapter.selectAll(!v.isSelected());
        } else if (v.getId() == R.id.image_to_complete) {
            // Completing with an empty selection only shows a toast and moves nothing.
            if (adapter.getSelector().getSelected().isEmpty()) {
                ToastUtil.show(this, getString(R.string.selected_picture));
                return;
            }
            boolean addSuccess = ImageListUtil.moveToAlbum(adapter.getSelector().getSelected(), albumName);
            if (addSuccess) {
                // More than one image picks the plural message. Both strings get the same count.
                boolean isBatch = adapter.getSelector().getSelected().size() > 1;
                ToastUtil.show(this, getString(isBatch ? R.string.move_to_folder_finishs : R.string.move_to_folder_finish, adapter.getSelector().getSelected().size()));
                // The album screen is started before this one finishes, so the user lands on the
                // target album.
                AlbumPrivacyActivity.start(this, albumName);
                MainThreadBus.getInstance().post(new AlbumChangedEvent());
                finish();
            } else {
                // On failure the screen stays open and the selection is kept.
                ToastUtil.showRes(this, R.string.save_error);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        AndroidUtil.end(this);
    }

    @Override
    protected void onDestroy() {
        // Leaves select mode before the base teardown runs.
        releaseAdapter();
        super.onDestroy();
    }

    @Override
    public void run() {
        // Runs on the pool thread. Only the query happens here; the adapter is touched on the UI
        // thread.
        List<ImageGroupEntity> groups = ImageListUtil.getImageGroups();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGroups(groups);
            }
        });
    }
}
