/*
 * Displays the trashed images in a grid and restores, permanently deletes or empties them through
 * TrashStore. The loaded list fills a TrashAdapter, whose selector reports selection mode and
 * count back through the SelectionListener methods. Those methods drive the title switcher, the
 * bottom operation bar and the select-all label. A reload follows a delete, a DataChangeEvent or
 * GroupChangeEvent on the bus, and an onResume after the auto clear setting changed. Menu entries
 * act on every item in the bin, while the two bottom buttons act only on the current selection.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.core.TrashAdapter;
import com.prisario.gallery.core.TrashStore;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.GroupChangeEvent;
import com.prisario.gallery.core.MenuItem2;
import com.prisario.gallery.core.PreviewPopupMenu;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.DoneCallback;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseImageActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Trash screen. It lists the images from TrashStore's bin, lets the user select them in edit
 * mode, and restores or permanently deletes them. A reload is started by submitting this activity
 * itself to TaskExecutor. loadData supplies the list and onDataLoaded casts it back.
 */
public class TrashActivity extends BaseImageActivity implements SelectionListener {

    private GalleryRecyclerView recyclerView;
    private TrashAdapter adapter;
    private View emptyView;
    /**
     * True until the first load's posted runnable has run. It decides whether onDataLoaded defers
     * the scroll and the empty view.
     */
    private boolean firstLoad;
    /**
     * Kept so that onConfigChange can change the span count without replacing the layout manager.
     */
    private GridLayoutManager gridLayoutManager;
    private TextView autoClearTagView;
    /**
     * The Settings2.autoClearValue seen last. onResume compares against it to decide whether the
     * bin must be reloaded.
     */
    private int lastAutoClearValue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tarsh;
    }

    @Override
    public List<MenuItem2> getBottomMenuItems() {
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        items.add(MenuItem2.create(R.string.main_edit));
        items.add(MenuItem2.create(R.string.main_restore));
        items.add(MenuItem2.create(R.string.trash_empty));
        items.add(MenuItem2.create(R.string.setting));
        return items;
    }

    @Override
    protected void initContent() {
        // Both buttons go to onClick below, which works on the selected items only.
        bottomOperationLayout.findViewById(R.id.bottom_trash_menu_delete).setOnClickListener(this);
        bottomOperationLayout.findViewById(R.id.bottom_trash_menu_restore).setOnClickListener(this);
    }

    private void loadPopupInAnimation() {
        // A new layout manager is installed on every call, but the adapter is created only once.
        setupLayoutManager();
        // Guarded so that a later call keeps the existing adapter and its selection listener
        // instead of replacing them.
        if (adapter == null) {
            adapter = new TrashAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.getSelector().setListener(TrashActivity.this);

        }


        TaskExecutor.getInstance().execute(TrashActivity.this);
    }

    private void loadPopupOutAnimation() {
        // Resets the count to 0 and the select-all label. It runs after every selection mode
        // change, in either direction.
        selectCountText.setText(getString(R.string.share_selected_count, 0));
        selectAllText.setText(getString(R.string.select_all));
        selectAllText.setSelected(false);
    }

    @Override
    protected Object loadData() {
        return TrashStore.getTrashImages();
    }

    @Override
    protected void onDataChanged() {
        // A data change during selection leaves edit mode. Outside selection mode nothing happens.
        if (adapter.getSelector().getSelectionMode()) {
            adapter.exitEditMode();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TrashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onSelectAll(boolean select) {
        adapter.selectAll(select);
    }

    @Override
    public void onSelectedCountChanged(int selectCount) {
        selectCountText.setText(getString(R.string.share_selected_count, selectCount));
        // The button turns into deselect once every item is picked. With 8 items, selecting the
        // eighth shows deselect, and unselecting any one switches it back.
        updateSelectAllButton(selectCount == adapter.getItemCount());
    }

    private void updateSelectAllButton(boolean selectAll) {
        selectAllText.setText(getString(selectAll ? R.string.deselect : R.string.select_all));
        selectAllText.setSelected(selectAll);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // Set before loadPopupInAnimation submits the load, so the first onDataLoaded takes the
        // posted-scroll branch.
        firstLoad = true;
        // Snapshot taken here so that the first onResume finds no change and does not start an
        // extra load.
        lastAutoClearValue = Settings2.autoClearValue;
        toolbarLayout.setupWithTitleRes(this, R.string.trash);
        autoClearTagView = findViewById(R.id.trash_auto_clear_tag);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        // Hidden at start. The empty view is attached only in onDataLoaded, after the adapter has
        // its items.
        recyclerView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.empty_view);
        TextView emptyMessage = emptyView.findViewById(R.id.empty_message);
        TextView emptyInfo = emptyView.findViewById(R.id.empty_message_info);
        emptyMessage.setText(getString(R.string.image_no_items));
        emptyInfo.setText(getString(R.string.delete_no_item_info));
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.trash_none);
        if (drawable != null) {
            // setCompoundDrawables uses the bounds already set on the drawable, so they are set
            // here to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyMessage.setCompoundDrawables(null, drawable, null, null);
        }
        loadPopupInAnimation();
    }

    private void setupLayoutManager() {
        // The span count is the view size setting passed through ViewUtils.adjustForRtl.
        // onConfigChange repeats the same call.
        gridLayoutManager = new GridLayoutManager(TrashActivity.this,
                ViewUtils.adjustForRtl(TrashActivity.this, AppSettings.getInstance().getViewSize()));
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onMenuItemClick(MenuItem2 menuItem2, View anchorView) {
        if (menuItem2.getTitleId() == R.string.main_edit) {
            if (adapter.getItems().size() == 0 && adapter.getItems().size() == 0) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            adapter.enterEditMode();
        } else if (menuItem2.getTitleId() == R.string.main_restore) {
            // A copy of every item in the adapter, so restore here acts on the whole bin and not
            // on a selection.
            List<ImageEntity> items = new ArrayList<ImageEntity>(adapter.getItems());

            if (adapter.getItems().size() == 0) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;

            }
            // A null callback means this branch takes no follow-up action itself once the restore
            // is done.
            TrashStore.restore(TrashActivity.this, items, null);
        } else if (menuItem2.getTitleId() == R.string.trash_empty) {
            List<ImageEntity> imageEntities = adapter.getItems();
            if (imageEntities.size() == 0) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            if (imageEntities.isEmpty()) {
                return;
            }
            TrashStore.delete(TrashActivity.this, imageEntities,
                    new DoneCallback() {
                        @Override
                        public void onDone() {
                            // run() is called directly instead of being submitted to TaskExecutor,
                            // so the reload happens on the thread that invokes onDone. The
                            // DataChangeEvent then tells bus subscribers about the change.
                            run();
                            MainThreadBus.getInstance()
                                    .post(DataChangeEvent.create(0));
                        }
                    });
        } else if (menuItem2.getTitleId() == R.string.setting) {
            SettingActivity.start(TrashActivity.this);
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        List<ImageEntity> images = (List<ImageEntity>) data;
        adapter.setItems(images);
        // On the first load the scroll is posted so that it runs after the RecyclerView handles
        // the new items. With sortReverse and 30 items it scrolls to position 29, otherwise to 0.
        if (firstLoad) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(Settings2.sortReverse ? adapter.getItemCount() - 1 : 0);
                    firstLoad = false;
                    // The empty view is attached inside the posted runnable, after firstLoad is
                    // cleared.
                    recyclerView.setEmptyView(emptyView);
                }
            });
        } else {
            recyclerView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onSelectionModeChanged(boolean enterEdit) {
        // Entering shows the next title in the switcher and slides the bottom bar in. Leaving
        // shows the previous title and starts the out animation on the same bar.
        if (enterEdit) {
            titleSwitcher.showNext();
            bottomOperationLayout.clearAnimation();
            bottomOperationLayout.setVisibility(View.VISIBLE);
            bottomOperationLayout.startAnimation(popupInAnimation);
        } else {
            titleSwitcher.showPrevious();
            bottomOperationLayout.clearAnimation();
            bottomOperationLayout.startAnimation(popupOutAnimation);
        }

        loadPopupOutAnimation();
    }

    @Override
    public void onSelectionChanged() {
        // Redraws the check marks after the selector's set changes.
        adapter.notifyCheckChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode. Only a press outside edit mode ends the activity.
        if (adapter.getSelector().getSelectionMode()) {
            adapter.exitEditMode();
        } else {
            AndroidUtil.end(this);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.bottom_trash_menu_delete) {
            // Handed to TrashStore as a separate list, so it does not depend on the selector's own
            // collection while exitEditMode runs in the callback.
            final List<ImageEntity> imageEntities = new ArrayList<ImageEntity>(adapter.getSelector().getSelectedItems());
            if (imageEntities.isEmpty()) {
                ToastUtil.show(TrashActivity.this, R.string.selected_picture);
                return;
            }
            TrashStore.delete(TrashActivity.this, imageEntities,
                    new DoneCallback() {
                        @Override
                        public void onDone() {
                            // Edit mode is left before the reload. The bus event is posted last.
                            adapter.exitEditMode();
                            run();
                            MainThreadBus.getInstance()
                                    .post(DataChangeEvent.create(0));
                        }
                    });
        } else if (id == R.id.bottom_trash_menu_restore) {
            List<ImageEntity> imageEntities = new ArrayList<ImageEntity>(adapter.getSelector().getSelectedItems());
            if (imageEntities.isEmpty()) {
                ToastUtil.show(TrashActivity.this, R.string.selected_picture);
                return;
            }
            TrashStore.restore(TrashActivity.this, imageEntities,
                    new DoneCallback() {
                        @Override
                        public void onDone() {
                            // This callback only leaves edit mode and does not reload the list.
                            adapter.exitEditMode();
                        }
                    });
        }
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        // Changes the span count on the existing manager instead of calling setupLayoutManager.
        gridLayoutManager.setSpanCount(ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change is rebroadcast as a ConfigChangeEvent so that onConfigChange
        // and other subscribers recompute their span counts.
        MainThreadBus.getInstance().post(ConfigChangeEvent.create());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_more, menu);
        Drawable newDrawable = menu.findItem(R.id.menu_more).getIcon();
        // LightingColorFilter multiplies each channel by the theme color, so a white icon takes on
        // that color.
        newDrawable.setColorFilter(new LightingColorFilter(ColorManager.getInstance().getColor(), 1));
        menu.findItem(R.id.menu_more).setIcon(newDrawable);
        return true;
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // Each of the two events submits a full reload through TaskExecutor.
        TaskExecutor.getInstance().execute(TrashActivity.this);
    }

    @Subscribe
    public void onDataChange(GroupChangeEvent event) {
        TaskExecutor.getInstance().execute(TrashActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {
            View anchor = toolbarLayout.getToolbar().findViewById(R.id.menu_more);
            if (anchor != null) {
                new PreviewPopupMenu(TrashActivity.this, TrashActivity.this).show(anchor);
            }
        }
        // Returns true for every item, including ids other than menu_more.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // reload when the auto clear setting changed meanwhile
            if (lastAutoClearValue != Settings2.autoClearValue) {
                lastAutoClearValue = Settings2.autoClearValue;
                TaskExecutor.getInstance().execute(this);
            }
        }
        // A value of 1 or less uses the singular message and a larger value uses the plural one.
        // Both get the value as the format argument, so 7, for example, picks
        // trash_auto_clear_msg_s.
        autoClearTagView.setText(getString(
                Settings2.autoClearValue > 1 ? R.string.trash_auto_clear_msg_s : R.string.trash_auto_clear_msg,
                Settings2.autoClearValue));
    }
}
