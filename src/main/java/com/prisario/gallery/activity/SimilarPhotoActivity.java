/*
 * Shows groups of similar photos handed over through TempDataStore in a grid with one header per
 * group, and keeps the grid in selection mode while any group is left. loadIntentData() copies the
 * groups, initViews() builds the empty view and calls setupAdapter(), and the activity itself is
 * queued on the executor to reload. loadData() prunes photos whose files are gone and renumbers
 * the groups, and onDataLoaded() pushes the result into the adapter and switches selection mode on
 * or off. Bus events for data changes and reloads queue another load; configuration changes are
 * posted to the bus and come back as a new column count.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;

import com.squareup.otto.Subscribe;
import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.core.MenuItem2;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.TempDataStore;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.concurrent.TaskExecutor;

import com.prisario.gallery.base.BaseImageActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;
import com.prisario.gallery.view.recyclerview.SelectTouchHelper;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Receives selection callbacks from the adapter's selection so the count text, select-all state
 * and favorite label stay current.
 */
public class SimilarPhotoActivity extends BaseImageActivity implements SelectionListener {

    private GalleryRecyclerView galleryRecyclerView;
    private ImageGroupAdapter similarAdapter;
    private View emptyView;

    private List<ImageGroupEntity> imageGroups;

    private GridLayoutManager gridLayoutManager;
    /**
     * Set in setupAdapter() so that only the first onDataLoaded() scrolls to the start or end of
     * the list.
     */
    private boolean firstLoad;

    /**
     * The adapter, its touch helper and the selection listener are created once; the header
     * decoration is added on every call, and initViews() calls this once.
     */
    private void setupAdapter() {
        setupLayoutManager();
        if (similarAdapter == null) {
            similarAdapter = new ImageGroupAdapter(this, null);
            galleryRecyclerView.addOnItemTouchListener(new SelectTouchHelper(this, similarAdapter));
            galleryRecyclerView.setAdapter(similarAdapter);
            similarAdapter.getSelection().setListener(this);
        }
        galleryRecyclerView.addItemDecoration(new GroupHeaderDecoration(this, similarAdapter));
        // In reverse order titles count down; for example, 3 groups become 3, 2 and 1.
        if (Settings2.sortReverse) {
            int size = imageGroups.size();
            for (ImageGroupEntity groupEntity : imageGroups) {
                groupEntity.setTitle(getString(R.string.set_index, size--));
            }
        }
        firstLoad = true;
        TaskExecutor.getExecutor().execute(this);
    }

    /**
     * Column count comes from the view-size setting, adjusted for right-to-left layouts.
     */
    private void setupLayoutManager() {
        gridLayoutManager = new GridLayoutManager(this, ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        galleryRecyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take the full width so each group starts on a new row.
                return similarAdapter.isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    public static void start(Context context, List<ImageGroupEntity> entityList) {
        Intent intent = new Intent(context, SimilarPhotoActivity.class);
        // Read back once in loadIntentData() under the same key.
        TempDataStore.putValue("group_entity", entityList);
        context.startActivity(intent);
    }

    private void setShareSelected(boolean enable) {
        // The select-all control is shown selected only when every item is selected (see
        // onSelectedCountChanged()).
        selectAllText.setSelected(enable);
    }

    /**
     * Built from the current selection: collage appears only when the selection supports it, the
     * favorite entry follows the collected flag, and the wallpaper entry needs exactly one
     * supported item.
     */
    @Override
    public List<MenuItem2> getMenuItems() {
        List<ImageEntity> list = similarAdapter.getSelection().getSelectedItems();
        List<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(MenuItem2.create(R.string.main_add_to_album));
        if (!ImageListUtil.isCollageUnsupported(list)) {
            menuItems.add(MenuItem2.create(R.string.collage));
        }
        menuItems.add(MenuItem2.create(collected ? R.string.remove_collection : R.string.collection));
        if (list.size() == 1 && !ImageListUtil.isWallpaperUnsupported(list)) {
            menuItems.add(MenuItem2.create(R.string.main_setwallpaper));
        }
        menuItems.add(MenuItem2.create(R.string.main_exif));
        return menuItems;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_bottom;
    }

    @Override
    public View getMainContainer() {
        return galleryRecyclerView;
    }

    @Override
    protected List<ImageEntity> getSelectedImages() {
        return new ArrayList<ImageEntity>(similarAdapter.getSelection().getSelectedItems());
    }

    @Override
    protected void initContent() {
        // Public is hidden here; the other bottom actions are routed to the activity's click
        // handling.
        bottomOperationLayout.findViewById(R.id.bottom_menu_private).setOnClickListener(this);
        bottomOperationLayout.findViewById(R.id.bottom_menu_public).setVisibility(View.GONE);
        bottomOperationLayout.findViewById(R.id.bottom_menu_share).setOnClickListener(this);
        bottomOperationLayout.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
        bottomOperationLayout.findViewById(R.id.bottom_menu_more).setOnClickListener(this);
    }

    /**
     * Mutates the group list held by this activity, and the group objects it contains, from the
     * thread that runs the load.
     */
    @Override
    protected Object loadData() {
        // Drop images whose files no longer exist, and groups left empty by that
        try {
            for (int i = 0; i < imageGroups.size(); i++) {
                for (int j = 0; j < imageGroups.get(i).getImageList().size(); j++) {
                    if (!new File(imageGroups.get(i).getImageList().get(j).getPath()).exists()) {
                        // After a removal j steps back so the next photo, now at the same index,
                        // is still checked.
                        imageGroups.get(i).getImageList().remove(j);
                        j--;
                        // A group is removed only once its last photo is gone; i steps back and
                        // the inner loop stops so the next group is checked from its start.
                        if (imageGroups.get(i).getImageList().size() <= 0) {
                            imageGroups.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // Renumbered 1-based after removals, counting down in reverse order; for example, if
        // groups 1 and 3 survive, they become 1 and 2.
        for (int i = 0; i < imageGroups.size(); i++) {
            imageGroups.get(i).setTitle(this.getString(R.string.set_index, Settings2.sortReverse ? imageGroups.size() - i : i + 1));
        }
        return imageGroups;
    }

    @Override
    protected void onShare() {
        // Sends every image in the adapter with the live selection, so ShareActivity shows all of
        // them and starts with the current choice ticked; its 150-item limit applies.
        ShareActivity.start(this, similarAdapter.getAllImages(), similarAdapter.getSelection());
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        TaskExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onReload(ReloadEvent event) {
        // A photo deleted or hidden from here leaves its group.
        TaskExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        // Triggered by onConfigurationChanged() through the bus, so the column count follows a
        // changed view size or layout direction.
        gridLayoutManager.setSpanCount(ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
    }

    @Override
    protected void onDataChanged() {

    }

    /**
     * collected is refreshed here so the next getMenuItems() offers removing or adding to
     * favorites to match the selection.
     */
    @Override
    public void onSelectedCountChanged(int selectedCount) {
        selectCountText.setText(getString(R.string.share_selected_count, selectedCount));
        // Equal counts mean everything is selected, so select-all shows as active.
        setShareSelected(selectedCount == similarAdapter.getTotalItemCount());
        collected = similarAdapter.getSelection().isAllFavorite();
    }

    @Override
    public void onSelectionChanged() {
        similarAdapter.notifyCheckChanged();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        toolbarLayout.setupWithTitleRes(this, R.string.similar_photos);

        galleryRecyclerView = findViewById(R.id.recyclerview);
        galleryRecyclerView.addItemDecoration(new SpacingItemDecoration(2));
        galleryRecyclerView.setVisibility(View.GONE);

        emptyView = findViewById(R.id.empty_view);
        TextView textView = emptyView.findViewById(R.id.empty_message);
        TextView textView2 = emptyView.findViewById(R.id.empty_message_info);
        textView.setText(getString(R.string.similar_photo_no_items));
        textView2.setVisibility(View.GONE);
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.image_empty);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
        }
        setupAdapter();
    }

    @Override
    public void onMenuItemClick(MenuItem2 menuItem, View view) {
        if (menuItem.getTitleId() == R.string.collection || menuItem.getTitleId() == R.string.remove_collection) {
            List<ImageEntity> mediaItems = similarAdapter.getSelection().getSelectedItems();
            if (!mediaItems.isEmpty()) {
                ImageActions.updateCollection(this, mediaItems, !collected);
            } else {
                ToastUtil.show(this, R.string.selected_picture);
            }
        } else if (menuItem.getTitleId() == R.string.main_setwallpaper) {
            // Safe to take the first item because the wallpaper entry is only offered when exactly
            // one item is selected.
            ImageActions.setAsWallpaper(this, (ImageEntity) similarAdapter.getSelection().getSelectedItems().get(0));
        } else if (menuItem.getTitleId() == R.string.main_add_to_album) {
            MoveToAlbumActivity.start(this, new ArrayList<ImageEntity>(similarAdapter.getSelection().getSelectedItems()));
        } else if (menuItem.getTitleId() == R.string.collage) {
            List<ImageEntity> list = new ArrayList<ImageEntity>(similarAdapter.getSelection().getSelectedItems());
            if (!list.isEmpty()) {
                ImageActions.makeCollage(this, list);
            } else {
                // An empty selection reports through the collage count message.
                ToastUtil.show(this, R.string.collages_max_count);
            }
        } else if (menuItem.getTitleId() == R.string.main_exif) {
            DetailActivity.start(this, similarAdapter.getSelection().getSelectedItems());
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The list replaces the adapter's sections as a whole on every load.
        List<ImageGroupEntity> imageGroups = ((List<ImageGroupEntity>) data);
        similarAdapter.setSections(imageGroups);
        if (firstLoad) {
            firstLoad = false;
            // Posted so the scroll happens after the adapter change has been laid out; in reverse
            // order the newest group is at the end.
            galleryRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    galleryRecyclerView.scrollToPosition(Settings2.sortReverse ? similarAdapter.getItemCount() - 1 : 0);
                }
            });
        }
        selectCountText.setText(getString(R.string.share_selected_count, similarAdapter.getSelection().getSelectedItems().size()));
        galleryRecyclerView.setEmptyView(emptyView);
        // Selection mode follows the data: it is entered when groups exist and left once the last
        // group is gone.
        if (imageGroups.isEmpty() && similarAdapter.getSelection().getSelectionMode()) {
            similarAdapter.exitSelectMode();
        } else if (!imageGroups.isEmpty() && !similarAdapter.getSelection().getSelectionMode()) {
            similarAdapter.enterSelectMode();
        }
    }

    @Override
    protected void onSelectAll(boolean select) {
        similarAdapter.selectAll(select);
    }

    /**
     * Each mode change resets the count to zero and clears select-all; the title and bottom bar
     * slide in or out to match.
     */
    @Override
    public void onSelectionModeChanged(boolean editMode) {
        selectCountText.setText(getString(R.string.share_selected_count, 0));
        selectAllText.setSelected(false);
        if (editMode) {
            titleSwitcher.showNext();
            bottomOperationLayout.clearAnimation();
            bottomOperationLayout.setVisibility(View.VISIBLE);
            bottomOperationLayout.startAnimation(popupInAnimation);
        } else {
            titleSwitcher.showPrevious();
            bottomOperationLayout.clearAnimation();
            bottomOperationLayout.startAnimation(popupOutAnimation);
        }
    }

    @Override
    protected boolean loadIntentData(Bundle savedInstanceState) {
        // Paired with SimilarPhotoActivity.start(), which stores the list under this key.
        List<ImageGroupEntity> entityList = (List<ImageGroupEntity>) TempDataStore.takeValue("group_entity", false);
        if (entityList == null) {
            finish();
            return true;
        }
        // The list is copied so removing groups does not change the caller's list; removing photos
        // still changes the shared group objects.
        this.imageGroups = new ArrayList<>(entityList);
        return super.loadIntentData(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The span update is applied in onConfigChange() on the main thread rather than here.
        MainThreadBus.getInstance().post(ConfigChangeEvent.create());
    }
}
