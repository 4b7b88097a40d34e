/*
 * Shows the hidden images in a grid with header rows, lets the user select them and act on them
 * from a bottom bar, and offers menu actions for edit, slideshow, password, grid size and sort
 * order. Each loadAsync fetches images from HiddenImageLoader in loadData, and onDataLoaded hands
 * them to ImageGroupAdapter as sections. Reload, media, sort and slide-mode events reload the
 * data, while view-size and configuration events only change the span count. The adapter's
 * selection reports through the SelectionListener callbacks, which keep the title counter,
 * select-all toggle and set-as button in step.
 */
package com.prisario.gallery.album;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.MediaChangeEvent;
import com.prisario.gallery.event.PrivacySortChangeEvent;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.event.SlideModeChangeEvent;
import com.prisario.gallery.event.ViewSizeChangeEvent;
import com.prisario.gallery.group.HiddenImageLoader;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SelectTouchHelper;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class PrivateAlbumPage extends BaseMenuPage implements SelectionListener {
    View emptyView;
    GalleryRecyclerView recyclerView;
    /**
     * True until a post-load scroll has run; ScrollToSelectionTask clears it and a slide-mode
     * change sets it again.
     */
    boolean needScroll = true;
    GridLayoutManager layoutManager;
    ImageGroupAdapter adapter;
    private TextView selectCountView;
    private ImageView selectAllView;


    /**
     * Cleared and refilled on each load; the adapter receives this same list instance every time.
     */
    private List items = new ArrayList<>();

    public PrivateAlbumPage(BaseActivity activity) {
        super(activity);
        titleView = activity.getLayoutInflater().inflate(R.layout.layout_title_operation, null);
        titleView.findViewById(R.id.select_back).setOnClickListener(this);
        selectAllView = titleView.findViewById(R.id.select_all);
        selectAllView.setOnClickListener(this);
        selectCountView = titleView.findViewById(R.id.select_count);

        rootView = activity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        // Hidden at start; emptyView is given to the recycler view only after a load has finished.
        recyclerView.setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.empty_view);
        TextView emptyMessage = emptyView.findViewById(R.id.empty_message);
        TextView emptyMessageInfo = emptyView.findViewById(R.id.empty_message_info);
        emptyMessage.setText(activity.getString(R.string.private_no_items));
        emptyMessageInfo.setText(activity.getString(R.string.private_no_items_info));

        bottomView = activity.getLayoutInflater().inflate(R.layout.layout_main_bottom_operation, null);
        // Only four bottom actions stay visible (public, set-as, share, delete), and all of them
        // go through onClick.
        bottomView.findViewById(R.id.bottom_menu_private).setVisibility(View.GONE);
        bottomView.findViewById(R.id.bottom_menu_public).setOnClickListener(this);
        bottomView.findViewById(R.id.bottom_menu_puzzle).setVisibility(View.GONE);
        bottomView.findViewById(R.id.bottom_menu_setas).setOnClickListener(this);
        bottomView.findViewById(R.id.bottom_menu_share).setOnClickListener(this);
        bottomView.findViewById(R.id.bottom_menu_details).setVisibility(View.GONE);
        bottomView.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
        bottomView.findViewById(R.id.bottom_menu_more).setVisibility(View.GONE);

        // Columns come from the stored view size through ViewUtils.adjustForRtl; onConfigChange
        // repeats the same call.
        layoutManager = new GridLayoutManager(activity, ViewUtils.adjustForRtl(activity, AppSettings.getInstance().getViewSize()));
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new PrivacySpanSizeLookup(this));
        if (adapter == null) {
            adapter = new ImageGroupAdapter(activity, null);
            recyclerView.setAdapter(adapter);
            // This page receives the selection callbacks that update the title and bottom bar.
            adapter.getSelection().setListener(this);
        }

        // The touch helper is given the adapter, so it must be created after the adapter exists.
        recyclerView.addOnItemTouchListener(new SelectTouchHelper(activity, adapter));
    }

    @Override
    public void remove() {
        MainThreadBus.getInstance().unregister(this);
        super.remove();
    }

    @Override
    public void onCreateMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu_page_privacy, menu);
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // Edit and slideshow need at least one image; otherwise a toast is shown and
                // nothing changes.
                if (adapter.getAllImages().size() == 0) {
                    ToastUtil.show(activity, R.string.not_play_edit);
                    return;
                }
                adapter.enterSelectMode();
                break;
            case R.id.menu_slide_show:
                if (adapter.getAllImages().size() == 0) {
                    ToastUtil.show(activity, R.string.not_play_slide);
                    return;
                }
                PhotoPreviewActivity.startInGroup(activity, adapter.getAllImages(), null);
                break;
            case R.id.menu_change_pwd:
                ((MainActivity) activity).showPage(new LockScreenPage(activity, 1));
                break;
            case R.id.menu_change_question:
                ((MainActivity) activity).showPage(new QuestionPage(activity, 1));
                break;
            // Each view-size item stores the size and posts a ViewSizeChangeEvent only when the value
            // actually changes, so picking the current size does nothing.
            case R.id.menu_large_view:
                if (AppSettings.getInstance().getViewSize() != 4) {
                    AppSettings.getInstance().setViewSize(4);
                    MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(4));
                }
                break;
            case R.id.menu_medium_view:
                if (AppSettings.getInstance().getViewSize() != 5) {
                    AppSettings.getInstance().setViewSize(5);
                    MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(5));
                }
                break;
            case R.id.menu_small_view:
                if (AppSettings.getInstance().getViewSize() != 6) {
                    AppSettings.getInstance().setViewSize(6);
                    MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(6));
                }
                break;
            // The sort items follow the same store-only-if-changed rule, and the posted event
            // makes this page reload through onPrivacySortChange.
            case R.id.menu_privacy_sort_by_name:
                if (AppSettings.getInstance().getPrivateSortType() != Settings2.SORT_BY_NAME) {
                    AppSettings.getInstance().setPrivateSortType(Settings2.SORT_BY_NAME);
                    MainThreadBus.getInstance().post(PrivacySortChangeEvent.create());
                }
                break;
            case R.id.menu_privacy_sort_by_time:
                if (AppSettings.getInstance().getPrivateSortType() != Settings2.SORT_BY_TIME) {
                    AppSettings.getInstance().setPrivateSortType(Settings2.SORT_BY_TIME);
                    MainThreadBus.getInstance().post(PrivacySortChangeEvent.create());
                }
                break;
        }
    }

    @Override
    public void show(ViewGroup parent) {
        super.show(parent);
        MainThreadBus.getInstance().register(this);
    }

    @Override
    protected void onDataLoaded(Object data) {
        items.clear();
        items.addAll((List) data);
        adapter.setSections(items);
        // The first load after construction or a slide-mode change scrolls through
        // ScrollToSelectionTask, which also attaches the empty view; later loads attach it
        // directly.
        if (needScroll) {
            recyclerView.post(new ScrollToSelectionTask(this));
        } else {
            recyclerView.setEmptyView(emptyView);
        }
    }

    @Override
    protected Object loadData() {
        return HiddenImageLoader.getInstance().loadImages();
    }

    @Override
    public void onSelectionModeChanged(boolean selectMode) {
        ((MainActivity) activity).setSelectMode(selectMode);
        // Entering or leaving select mode resets the counter to 0 and re-enables set-as, matching
        // an empty selection.
        selectCountView.setText("0");
        selectAllView.setSelected(false);
        bottomView.findViewById(R.id.bottom_menu_setas).setClickable(true);
        bottomView.findViewById(R.id.bottom_menu_setas).setAlpha(1);
    }

    @Override
    public void onSelectedCountChanged(int selected) {
        selectCountView.setText(activity.getString(R.string.selected_count, selected));
        // Example: with 12 images, selecting all 12 marks the select-all toggle, and selecting 11
        // clears it.
        boolean isSelectAll = selected == adapter.getTotalItemCount();
        selectAllView.setSelected(isSelectAll);

        // Set-as works on one image. It is dimmed to 0.3 alpha and made unclickable when more than
        // one image is selected, or when HiddenImageLoader reports a pending entity in the selection.
        // With 0 selected it stays enabled, and onClick answers with a toast.
        if (selected > 1 || HiddenImageLoader.getInstance().hasPendingEntity(adapter.getSelection().getSelectedItems())) {
            bottomView.findViewById(R.id.bottom_menu_setas).setClickable(false);
            bottomView.findViewById(R.id.bottom_menu_setas).setAlpha(0.3f);
        } else {
            bottomView.findViewById(R.id.bottom_menu_setas).setClickable(true);
            bottomView.findViewById(R.id.bottom_menu_setas).setAlpha(1);
        }
    }

    @Override
    public boolean handleBack() {
        // A back press first leaves select mode; only outside it is the press passed on.
        if (adapter.getSelection().getSelectionMode()) {
            adapter.exitSelectMode();
            return true;
        }
        return false;
    }

    @Override
    public void onSelectionChanged() {
        adapter.notifyCheckChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_back:
                if (adapter.getSelection().getSelectionMode()) {
                    adapter.exitSelectMode();
                }
                break;
            case R.id.select_all:
                // The toggle flips on the button's selected state, which onSelectedCountChanged
                // keeps in step with the real selection.
                adapter.selectAll(!view.isSelected());
                break;
            default:
                // A copy is taken so the action works on a fixed list, whatever happens to the
                // adapter's selection afterwards.
                List<ImageEntity> selectedPathnames = new ArrayList<ImageEntity>(adapter.getSelection().getSelectedItems());
                // Every bottom-bar action needs at least one selected image; with none a toast is
                // shown and no action runs.
                if (selectedPathnames.isEmpty()) {
                    ToastUtil.show(activity, R.string.selected_picture);
                    return;
                }
                switch (view.getId()) {
                    case R.id.bottom_menu_public:
                        ImageActions.restoreFromPrivate(activity, selectedPathnames);
                        adapter.exitSelectMode();
                        break;
                    case R.id.bottom_menu_setas:
                        // Only the first selected image is used; onSelectedCountChanged disables
                        // this button when more than one is selected.
                        ImageActions.setAsWallpaper((Context) activity, selectedPathnames.get(0));
                        adapter.exitSelectMode();
                        break;
                    case R.id.bottom_menu_share:
                        // Select mode ends only when shareImages returns true; otherwise the
                        // selection is kept.
                        if (ImageActions.shareImages((Context) activity, selectedPathnames)) {
                            adapter.exitSelectMode();
                        }
                        break;
                    case R.id.bottom_menu_delete:
                        ImageActions.deleteImages(activity, selectedPathnames);
                        adapter.exitSelectMode();
                        break;
                }
        }
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        // Recomputes the columns from the stored size through ViewUtils.adjustForRtl, the same way
        // the constructor does.
        layoutManager.setSpanCount(ViewUtils.adjustForRtl(activity, AppSettings.getInstance().getViewSize()));
    }

    @Subscribe
    public void onDataChange(ReloadEvent event) {
        loadAsync();
    }

    @Subscribe
    public void onDataChange(MediaChangeEvent event) {
        loadAsync();
    }

    @Subscribe
    public void onPrivacySortChange(PrivacySortChangeEvent event) {
        loadAsync();
    }

    @Subscribe
    public void onSlideModeChange(SlideModeChangeEvent event) {
        // Makes the coming load scroll again and attach the empty view through
        // ScrollToSelectionTask.
        needScroll = true;
        loadAsync();
    }

    @Subscribe
    public void onViewSizeChange(ViewSizeChangeEvent event) {
        // Uses the size carried by the event instead of reading settings again, then clears the
        // adapter's cache.
        int spanCount = ViewUtils.adjustForRtl(activity, event.viewSize);
        layoutManager.setSpanCount(spanCount);
        adapter.clearCache();
    }
}
