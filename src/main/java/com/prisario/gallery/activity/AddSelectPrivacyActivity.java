package com.prisario.gallery.activity;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.event.AlbumChangedEvent;
import com.prisario.gallery.event.CancelLockEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.LockPrivateEvent;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SelectTouchHelper;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Lists every image group in permanent select mode and moves the chosen images into the album
 * named by the "key_album" extra. The activity is its own Runnable, so the group query runs off
 * the UI thread.
 */
public class AddSelectPrivacyActivity extends BaseActivity implements SelectionListener, Runnable, View.OnClickListener {
    private GalleryRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ImageGroupAdapter adapter;

    private TextView selectedText;
    private ImageView selectAllView;

    private ImageView completeView;

    private String albumName;

    private View emptyView;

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
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupWithTitle(this, "");

        // -1 is MATCH_PARENT, so the custom title view fills the toolbar in both directions.
        View layout = getLayoutInflater().inflate(R.layout.layout_select_activity_title, null);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-1, -1);
        toolbarLayout.getToolbar().addView(layout, lp);
        selectedText = layout.findViewById(R.id.image_to_selected_text);
        selectAllView = layout.findViewById(R.id.image_to_select_all);
        completeView = layout.findViewById(R.id.image_to_complete);
        int primaryColor = ColorManager.getInstance().getColor();
        if (ColorManager.getInstance().isWhiteTheme()) {
            selectAllView.setImageResource(R.drawable.checkbox_title_select_all_selector_white_theme);
            // The multiply color is the theme color and the add term is 0, so white icon pixels
            // take the theme color and black pixels stay black.
            completeView.setColorFilter(new LightingColorFilter(primaryColor, 0));
        }
        selectAllView.setOnClickListener(this);
        completeView.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.empty_view);
        setupContent();
    }

    private void setupContent() {
        // The key must match the one written in start(). getStringExtra returns null if the extra
        // is missing.
        albumName = getIntent().getStringExtra("key_album");

        layoutManager = new GridLayoutManager(this, AppSettings.getInstance().getViewSize());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));

        // The adapter is created only once. The selection listener is attached here, so the title
        // bar follows the selection from the first load.
        if (adapter == null) {
            adapter = new ImageGroupAdapter(this, null);
            recyclerView.addOnItemTouchListener(new SelectTouchHelper(this, adapter));
            recyclerView.setAdapter(adapter);
            adapter.getSelection().setListener(this);
        }
        // Headers span the whole row and images take one cell. With 4 columns, a header uses 4
        // spans and each image uses 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isHeaderPosition(position))
                    return layoutManager.getSpanCount();
                return 1;
            }
        });
        recyclerView.addItemDecoration(new GroupHeaderDecoration(this, adapter));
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
    public void onSelectedCountChanged(int selection) {
        // With nothing selected, the title reads "add photos to <album>" and the select-all and
        // complete buttons are hidden.
        selectedText.setText(selection == 0 ? getString(R.string.add_photos_to, albumName) : getString(R.string.share_selected_count, selection));
        selectAllView.setVisibility(selection == 0 ? View.GONE : View.VISIBLE);
        completeView.setVisibility(selection == 0 ? View.GONE : View.VISIBLE);
        // The check shows only when every image is picked. For example, 12 of 12 selected shows it
        // checked, and 11 of 12 does not.
        selectAllView.setSelected(selection == adapter.getTotalItemCount());
    }

    @Override
    public void onSelectionChanged() {
        adapter.notifyCheckChanged();
    }

    @Override
    public void onSelectionModeChanged(boolean selectMode) {
        selectedText.setText(getString(R.string.add_photos_to, albumName));
        selectAllView.setSelected(false);
    }

    private void showGroups(List<ImageGroupEntity> groups) {
        // The empty view is attached only once the loaded data arrives.
        recyclerView.setEmptyView(emptyView);
        adapter.setSections(groups);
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
            if (adapter.getSelection().getSelectedItems().isEmpty()) {
                ToastUtil.show(this, getString(R.string.selected_picture));
                return;
            }
            boolean addSuccess = ImageListUtil.moveToAlbum(adapter.getSelection().getSelectedItems(), albumName);
            if (addSuccess) {
                // More than one image picks the plural message. Both strings get the same count.
                boolean isBatch = adapter.getSelection().getSelectedItems().size() > 1;
                ToastUtil.show(this, getString(isBatch ? R.string.move_to_folder_finishs : R.string.move_to_folder_finish, adapter.getSelection().getSelectedItems().size()));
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
