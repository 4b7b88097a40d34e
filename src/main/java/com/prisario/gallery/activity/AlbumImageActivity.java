/*
 * Shows the images of one group in a grid and lets the user select some of them to hide, delete,
 * turn into a collage, move, copy, share, set as wallpaper or change as favorites. onCreate reads
 * the group from the intent, wires the views and the adapter, then runs this activity as a
 * Runnable on TaskExecutor. run queries ImageDatabase on that executor and hands the list to
 * AlbumImageUpdateRunnable on the UI thread. ReloadEvent and MediaChangeEvent from the main-thread
 * bus repeat that query, and config or view-size events reset the grid's span count. The adapter's
 * selection reports back through the SelectionListener methods, which flip the title bar and
 * animate the bottom menu; the bus registration made in onCreate is dropped in onDestroy.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.SelectionMoreMenu;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.LockSettings;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.MediaChangeEvent;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.event.ViewSizeChangeEvent;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SelectTouchHelper;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.prisario.gallery.view.skinview.SkinView;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class AlbumImageActivity extends BaseActivity implements View.OnClickListener, SelectionListener, SkinView, Runnable {
    CustomToolbarLayout toolbarLayout;
    GalleryRecyclerView recyclerView;
    View emptyView;
    GroupEntity groupEntity;
    ImageGroupAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * Holds the last loaded image list, not the current selection; onImagesLoaded clears and
     * refills this same instance, so the adapter is given the same list object on every load.
     */
    List selectedItems = new ArrayList();
    boolean needReload = true;
    ViewGroup bottomMenu;
    private ViewFlipper titleSwitcher;
    private ImageView selectBackView, selectAllView;
    private TextView selectCountView;
    /**
     * Cached in onSelectedCountChanged; the favorite menu item passes its negation, so a selection
     * that is all favorites sends false and any other selection sends true.
     */
    private boolean favoriteSelected;
    private Animation showAnimation, hideAnimation;

    /**
     * Kept so that a click on one of its items, or a ConfigChangeEvent, can dismiss the menu that
     * is open.
     */
    private SelectionMoreMenu popupMenu;
    private ImageView puzzleButton;

    /**
     * The "group_entity" key must match the one onCreate reads with getParcelableExtra, so the
     * entity travels as a Parcelable.
     */
    public static void start(Context context, GroupEntity entity) {
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("group_entity", entity);
        context.startActivity(intent);
    }

    // Closes an empty album of type 0 or 4, otherwise shows the loaded images.
    void onImagesLoaded(List list) {
        if (list.size() == 0 && (groupEntity.getId() == 0 || groupEntity.getId() == 4)) {
            finish();
        } else {
            selectedItems.clear();
            selectedItems.addAll(list);
            adapter.setSections(selectedItems);
            toolbarLayout.setTitle(groupEntity.getBucketName());
            // needReload starts true and is set again by MediaChangeEvent. While it is set, the
            // result goes through AlbumImageScrollRunnable, queued on the recycler view's
            // message queue. Otherwise the empty view is attached directly.
            if (needReload) {
                recyclerView.post(new AlbumImageScrollRunnable(this));
            } else {
                recyclerView.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public final void onSelectionModeChanged(boolean selectMode) {
        if (selectMode) {
            titleSwitcher.showNext();
            bottomMenu.clearAnimation();
            bottomMenu.setVisibility(View.VISIBLE);
            bottomMenu.startAnimation(showAnimation);
        } else {
            titleSwitcher.showPrevious();
            bottomMenu.clearAnimation();
            bottomMenu.startAnimation(hideAnimation);
        }
        // Group id 3 is the only group whose floating puzzle button onCreate makes visible, so
        // only that group hides it during selection.
        if (groupEntity != null && groupEntity.getId() == 3)
            this.findViewById(R.id.puzzle_button_view).setVisibility(selectMode ? View.GONE : View.VISIBLE);
        selectCountView.setText("0");
        selectAllView.setSelected(false);
    }

    @Override
    public final void onSelectedCountChanged(int count) {
        selectCountView.setText(getString(R.string.selected_count, count));
        selectAllView.setSelected(count == adapter.getTotalItemCount());
        favoriteSelected = adapter.getSelection().isAllFavorite();
    }

    @Override
    public final void onSelectionChanged() {
        adapter.notifyCheckChanged();
    }

    @Override
    public final void setColor(int color) {
        if (bottomMenu != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.down_pop_background);
            drawable.setColorFilter(ColorManager.getInstance().createColorFilter());
            bottomMenu.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (((requestCode == 3 || requestCode == 2) && resultCode == RESULT_OK)
                || requestCode == 1)
            MediaScanner.getInstance().rescanMedia();
    }

    @Override
    public void onBackPressed() {
        if (adapter.getSelection().getSelectionMode()) {
            adapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_back:
                if (adapter.getSelection().getSelectionMode()) {
                    adapter.exitSelectMode();
                }
                break;

            case R.id.select_all:
                adapter.selectAll(!v.isSelected());
                break;

            case R.id.bottom_menu_private: {
                // Copies the selection into a new list before acting on it. An empty selection
                // only shows a toast.
                List<ImageEntity> items = new ArrayList<ImageEntity>(adapter.getSelection().getSelectedItems());
                if (items.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                }
                // When hideImages returns false the selection stays, and onPasswordAndAnswerSet
                // later retries with whatever is still selected.
                boolean exit = ImageActions.hideImages(this, items);
                if (exit) {
                    adapter.exitSelectMode();
                }
            }
            break;

            case R.id.bottom_menu_puzzle: {
                // Checks the whole database count before it looks at the selection, so an empty
                // library gets a different toast than an empty selection.
                if (ImageDatabase.getInstance().countImages() == 0) {
                    ToastUtil.show(this, R.string.not_play_edit);
                    return;
                }
                List<ImageEntity> images = new ArrayList<>(adapter.getSelection().getSelectedItems());
                if (images.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                } else {
                    ImageActions.makeCollage(this, images);
                    if (adapter.getSelection().getSelectionMode()) {
                        adapter.exitSelectMode();
                    }
                }
            }
            break;

            case R.id.bottom_menu_delete: {
                List<ImageEntity> imageEntities = new ArrayList<ImageEntity>(adapter.getSelection().getSelectedItems());
                if (imageEntities.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                }
                ImageActions.deleteImages(AlbumImageActivity.this, imageEntities);
                adapter.exitSelectMode();
            }
            break;

            case R.id.bottom_menu_more: {
                // Unlike the other branches, the live selection list is passed without copying to
                // the popup, whose item clicks return to the default branch below.
                List<ImageEntity> imageEntities = adapter.getSelection().getSelectedItems();
                if (imageEntities.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                }
                popupMenu = new SelectionMoreMenu(this, this, imageEntities);
                popupMenu.show(v);
            }
            break;

            case R.id.puzzle_button:
                // The floating button starts a collage with an empty list rather than the
                // selection.
                ImageActions.makeCollage(this, new ArrayList<ImageEntity>());
                break;

            default:
                if (popupMenu != null) {
                    popupMenu.dismiss();
                }
                switch (v.getId()) {
                    case R.id.select_more_set_as: {
                        // Only the first selected item is used.
                        ImageActions.setAsWallpaper(this, (ImageEntity) adapter.getSelection().getSelectedItems().get(0));
                        adapter.exitSelectMode();
                    }
                    break;

                    case R.id.select_more_move:
                        MoveActivity.start(this, new ArrayList<ImageEntity>(adapter.getSelection().getSelectedItems()), true);
                        adapter.exitSelectMode();
                        break;

                    case R.id.select_more_copy:
                        MoveActivity.start(this, new ArrayList<ImageEntity>(adapter.getSelection().getSelectedItems()), false);
                        adapter.exitSelectMode();
                        break;

                    case R.id.select_more_share:
                        // Selection mode is left only when shareImages returns true.
                        if (ImageActions.shareImages(this, adapter.getSelection().getSelectedItems())) {
                            adapter.exitSelectMode();
                        }
                        break;

                    case R.id.select_more_favorite: {
                        List<ImageEntity> selectedImages = adapter.getSelection().getSelectedItems();
                        if (selectedImages.isEmpty()) {
                            ToastUtil.show(this, R.string.selected_picture);
                            return;
                        }
                        ImageActions.updateCollection(this, selectedImages, !favoriteSelected);
                        adapter.exitSelectMode();
                    }
                    break;

                    default:
                        break;
                }
                break;
        }
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        layoutManager.setSpanCount(ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        if (popupMenu != null)
            popupMenu.dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This activity registered on the bus in onCreate, so its own onConfigChange receives this
        // event along with other subscribers.
        MainThreadBus.getInstance().post(ConfigChangeEvent.of());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image);
        MainThreadBus.getInstance().register(this);
        groupEntity = getIntent().getParcelableExtra("group_entity");

        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupWithTitle(this, "");

        titleSwitcher = findViewById(R.id.title_switcher);
        selectBackView = findViewById(R.id.select_back);
        selectAllView = findViewById(R.id.select_all);
        selectCountView = findViewById(R.id.select_count);
        puzzleButton = findViewById(R.id.puzzle_button);

        // LightingColorFilter multiplies each pixel by the theme color and adds 1, which tints the
        // button toward that color.
        puzzleButton.setColorFilter(new LightingColorFilter(getResources().getColor(R.color.activity_theme),1));

        bottomMenu = findViewById(R.id.main_bottom);

        recyclerView = findViewById(R.id.recyclerview);
        SpacingItemDecoration decoration = new SpacingItemDecoration(2);
        recyclerView.addItemDecoration(decoration);
        // The list starts hidden; onImagesLoaded later attaches the empty view or queues the
        // scroll runnable.
        recyclerView.setVisibility(View.GONE);

        emptyView = findViewById(R.id.empty_view);
        TextView emptyView1 = emptyView.findViewById(R.id.empty_message);
        TextView emptyView2 = emptyView.findViewById(R.id.empty_message_info);
        // The empty-state text and icon depend on the group id: 2 gets the video strings and loses
        // the puzzle item, 3 gets the collage strings and shows the floating puzzle button, 1 gets
        // the favorite strings, and any other id gets the generic image strings.
        if (groupEntity != null) {
            Drawable drawable = null;
            if (groupEntity.getId() == 2) {
                bottomMenu.findViewById(R.id.bottom_menu_puzzle).setVisibility(View.GONE);

                emptyView1.setText(getString(R.string.video_album_no_item));
                emptyView2.setText(getString(R.string.video_album_no_item_info));
                drawable = getResources().getDrawable(R.drawable.video_not_items);
            } else if (groupEntity.getId() == 3) {
                emptyView1.setText(getString(R.string.collage_album_no_item));
                emptyView2.setText(getString(R.string.collage_album_no_item_info));
                drawable = getResources().getDrawable(R.drawable.collage_not_items);
                findViewById(R.id.puzzle_button_view).setVisibility(View.VISIBLE);
            } else if (groupEntity.getId() == 1) {
                emptyView1.setText(getString(R.string.favorite_album_no_item));
                emptyView2.setText(getString(R.string.favorite_album_no_item_info));
                drawable = getResources().getDrawable(R.drawable.favorite_not_items);
            } else {
                emptyView1.setText(getString(R.string.image_no_items));
                emptyView2.setText(getString(R.string.image_no_items_info));
                drawable = getResources().getDrawable(R.drawable.image_empty);
            }
            if (null != drawable) {
                // setCompoundDrawables uses the bounds already set on the drawable, so without
                // setBounds the icon would be drawn with zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                emptyView1.setCompoundDrawables(null, drawable, null, null);
            }
        }

        bottomMenu.findViewById(R.id.bottom_menu_private).setOnClickListener(this);
        // The public, set-as, share and details items are hidden; set-as and share stay reachable
        // through the more menu.
        bottomMenu.findViewById(R.id.bottom_menu_public).setVisibility(View.GONE);
        if (groupEntity != null && groupEntity.getId() == 2) {
            bottomMenu.findViewById(R.id.bottom_menu_puzzle).setVisibility(View.GONE);
        } else {
            bottomMenu.findViewById(R.id.bottom_menu_puzzle).setOnClickListener(this);
        }
        bottomMenu.findViewById(R.id.bottom_menu_setas).setVisibility(View.GONE);
        bottomMenu.findViewById(R.id.bottom_menu_share).setVisibility(View.GONE);
        bottomMenu.findViewById(R.id.bottom_menu_details).setVisibility(View.GONE);
        bottomMenu.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
        bottomMenu.findViewById(R.id.bottom_menu_more).setOnClickListener(this);

        // The column count comes from the stored view size, adjusted by ViewUtils.adjustForRtl,
        // and the same expression is recomputed on config and view-size events.
        layoutManager = new GridLayoutManager(this, ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new AlbumImageSpanSizeLookup(this));
        if (adapter == null) {
            adapter = new ImageGroupAdapter(this, groupEntity);
            recyclerView.setAdapter(adapter);
            adapter.getSelection().setListener(this);
        }
        recyclerView.addOnItemTouchListener(new SelectTouchHelper(this, adapter));

        // Starts the first load; run executes on the executor thread, not here.
        TaskExecutor.getExecutor().execute(this);

        selectBackView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        puzzleButton.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_in);
        showAnimation.setAnimationListener(new AlbumImageShowAnimListener(this));
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_out);
        hideAnimation.setAnimationListener(new AlbumImageHideAnimListener(this));

        setColor(ColorManager.getInstance().getColor());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears and inflates the shared picture menu, then removes the view-mode and gift items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_page_picture, menu);
        menu.removeItem(R.id.menu_view_mode);
        menu.removeItem(R.id.menu_gift);
        return true;
    }

    @Subscribe
    public void onDataChange(ReloadEvent event) {
        TaskExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(MediaChangeEvent event) {
        needReload = true;
        TaskExecutor.getExecutor().execute(this);
    }

    @Override
    protected void onDestroy() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_slide_show:
                if (adapter.getAllImages().size() == 0) {
                    ToastUtil.show(this, R.string.not_play_slide);
                    return true;
                }
                PhotoPreviewActivity.startInGroup(this, adapter.getAllImages(), groupEntity);
                break;

            case R.id.menu_camere:
                ImageActions.openCamera(this);
                return true;

            case R.id.menu_setting:
                SettingActivity.start(this);
                break;

            case R.id.menu_large_view:
                if (AppSettings.getInstance().getViewSize() != 4) {
                    AppSettings.getInstance().setViewSize(4);
                    MainThreadBus.getInstance().post(ViewSizeChangeEvent.of(4));
                }
                break;

            case R.id.menu_medium_view:
                if (AppSettings.getInstance().getViewSize() != 5) {
                    AppSettings.getInstance().setViewSize(5);
                    MainThreadBus.getInstance().post(ViewSizeChangeEvent.of(5));
                }
                break;

            case R.id.menu_small_view:
                if (AppSettings.getInstance().getViewSize() != 6) {
                    AppSettings.getInstance().setViewSize(6);
                    MainThreadBus.getInstance().post(ViewSizeChangeEvent.of(6));
                }
                break;

            case R.id.menu_edit:
                if (adapter.getAllImages().size() == 0) {
                    ToastUtil.show(this, R.string.not_play_edit);
                    return true;
                }
                adapter.enterSelectMode();
                break;

            default:
                break;
        }
        return true;
    }

    @Subscribe
    public void onPasswordAndAnswerSet(LockSettings event) {
        List<ImageEntity> items = new ArrayList<ImageEntity>(adapter.getSelection().getSelectedItems());
        if (!items.isEmpty()) {
            boolean exit = ImageActions.hideImages(this, items);
            if (exit) {
                adapter.exitSelectMode();
            }
        }
    }

    @Subscribe
    public void onViewSizeChange(ViewSizeChangeEvent event) {
        layoutManager.setSpanCount(ViewUtils.adjustForRtl(this, event.viewSize));
        // Clears the adapter's cache after the span count changes.
        adapter.clearCache();
    }

    @Override
    public void run() {
        List<ImageEntity> images = ImageDatabase.getInstance().queryGroupImages(groupEntity);
        runOnUiThread(new AlbumImageUpdateRunnable(this, images));
    }
}
