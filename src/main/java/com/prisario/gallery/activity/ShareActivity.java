/*
 * Lets the user pick which of a passed-in set of media items to share and then choose a target app
 * for them. A caller puts the item list and a SelectionManager into TempDataStore through start()
 * or startWithEntity(); initViews() finds the views and then loadShareData() reads those values
 * back, fills a horizontal strip of items and queues run() on the executor. run() asks the
 * PackageManager which activities accept the share intent, splits them into two one-row grids and
 * hands them to showApps() on the UI thread. Tapping an app builds content URIs in the background
 * and launches that activity, after which any result closes this screen.
 */
package com.prisario.gallery.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.prisario.gallery.view.skinview.ColorImageView;
import com.prisario.gallery.view.square.SquareFrameLayout;
import com.prisario.gallery.view.square.SquareRatio;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.ToastUtil;

import com.prisario.gallery.core.BaseListAdapter;
import com.prisario.gallery.core.BaseListAdapter.BaseViewHolder;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.group.SelectionManager;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.privacy.TempDataStore;
import com.prisario.gallery.concurrent.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Implements Runnable so the activity itself can be queued on the executor to (re)load the list of
 * share targets.
 */
public class ShareActivity extends BaseActivity implements Runnable {

    private RecyclerView imageRecyclerView;

    private LinearLayoutManager linearLayoutManager;
    private CustomToolbarLayout toolbarLayout;

    private AppAdapter appAdapter1;
    private AppAdapter appAdapter2;
    private RecyclerView appRecyclerView1;
    private RecyclerView appRecyclerView2;
    private GridLayoutManager gridLayoutManager1;
    private GridLayoutManager gridLayoutManager2;
    private List<ImageEntity> entities;
    private SelectionManager selector;

    /**
     * Selection size as last seen by this screen; queryShareTargets() and launchShare() read it,
     * not the live size, to choose single or multiple sending.
     */
    private int selectedCount;

    /**
     * Called after every tap in the item strip; the target apps are only reloaded when the
     * selection moves into or out of exactly one item, since only then does the intent action (and
     * for one item, the MIME type) change.
     */
    private void updateSelectedCount() {
        if ((selectedCount != 1 && selector.getSelectedItems().size() == 1) || (selectedCount == 1 && selector.getSelectedItems().size() != 1)) {
            // Updated before run() because queryShareTargets() builds its intent from this field;
            // for example, going from 2 items to 1 must already read 1 so ACTION_SEND with the
            // item's type is queried.
            selectedCount = selector.getSelectedItems().size();
            // run() is called directly here, so the package query runs on the calling thread
            // rather than on the executor.
            run();
        }
        selectedCount = selector.getSelectedItems().size();
        toolbarLayout.setTitle(getString(R.string.share_selected_count, selectedCount));
    }

    private List<ResolveInfo> queryShareTargets() {
        Intent intent = new Intent();
        List selected = new ArrayList(selector.getSelectedItems());
        if (selectedCount == 1 && !selected.isEmpty()) {
            intent.setAction(Intent.ACTION_SEND);
            // The type follows the single selected item, so video-only targets are listed when a
            // video is selected.
            // Media type 3 is a video in the index.
            if (((ImageEntity) selected.get(0)).getMediaType() == 3) {
                intent.setType("video/*");
            } else {
                intent.setType("image/*");
            }
        } else {
            // Zero selected items also falls here, as does any count other than one.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Flags 0 means no extra match filtering beyond the default category added above.
        return getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Both values must be present; if either key is missing the activity ends at once and nothing
     * below runs.
     */
    private void loadShareData() {
        entities = (List<ImageEntity>) TempDataStore.takeValue("share_data", false);
        selector = (SelectionManager) TempDataStore.takeValue("share_selector", false);
        if (entities == null || selector == null) {
            AndroidUtil.end(this);
            return;
        }
        selectedCount = selector.getSelectedItems().size();
        imageRecyclerView.setAdapter(new ImageAdapter());
        // Delayed so the strip has been laid out and has a height; the current item is then placed
        // roughly in the middle of the screen.
        imageRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The current item is the one selected last (the list keeps selection order).
                List selected = selector.getSelectedItems();
                ImageEntity imageEntity = selected.isEmpty() ? entities.get(0) : (ImageEntity) selected.get(selected.size() - 1);
                float aspectRatio = getAspectRatio(imageEntity);
                // Item width is taken as strip height times the aspect ratio; for example, a 600
                // px tall strip and ratio 0.75 give 450 px, and on a 1080 px wide screen the
                // offset is (1080 - 450) / 2 = 315.
                int size = (int) (imageRecyclerView.getHeight() * aspectRatio);
                int offset = (DisplayUtil.getScreenWidth(ShareActivity.this) - size) / 2;
                linearLayoutManager.scrollToPositionWithOffset(entities.indexOf(imageEntity), offset);
            }
        }, 500);
        toolbarLayout.setTitle(getString(R.string.share_selected_count, selectedCount));

        // Span counts start at 1 and are reset in showApps() to the number of apps so each list
        // lays out as a single row.
        gridLayoutManager1 = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        gridLayoutManager2 = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        appRecyclerView1.setLayoutManager(gridLayoutManager1);
        appRecyclerView2.setLayoutManager(gridLayoutManager2);
        appAdapter1 = new AppAdapter();
        appAdapter2 = new AppAdapter();
        appRecyclerView1.setAdapter(appAdapter1);
        appRecyclerView2.setAdapter(appAdapter2);
        // The package query runs off the UI thread; the adapters stay empty until showApps() fills
        // them.
        TaskExecutor.getExecutor().execute(this);
    }

    private float getAspectRatio(ImageEntity imageEntity) {
        // Width over height, capped at 1, with 0.75 used when either side is unknown. For example,
        // 4000x3000 gives 1.33, capped to 1; 3000x4000 gives 0.75. The index keeps the pixel width
        // in rotation and the height in sortOrder.
        return Math.min(imageEntity.getSortOrder() == 0 || imageEntity.getRotation() == 0 ? 0.75f : imageEntity.getRotation() / (float) imageEntity.getSortOrder(), 1);
    }

    /**
     * 判断在不换行的情况下，主菜单是否能容纳完毕
     */
    private boolean hasRoomForAll(int menuSize) {
        // For example, at a density of 3, 80 dp is 240 px; on a 1080 px screen 4 apps (960 px) fit
        // and 5 (1200 px) do not. Landscape is always treated as having room.
        int menuItemSize = DensityUtil.dp2px(this, 80);
        return DisplayUtil.isLandscape(this) || (menuSize * menuItemSize < DisplayUtil.getScreenWidth(this));
    }

    /**
     * One tappable target app; packageName and className are set by bind() and used later by
     * launchShare() to address that exact activity.
     */
    private class AppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView labelView;

        private String packageName;
        private String className;

        AppHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_puzzle_popup_image);
            labelView = itemView.findViewById(R.id.item_puzzle_popup_name);
            itemView.setOnClickListener(this);
        }

        void bind(Drawable icon, String label, String packageName, String className) {
            iconView.setImageDrawable(icon);
            labelView.setText(label);
            this.packageName = packageName;
            this.className = className;
        }

        @Override
        public void onClick(View v) {
            // The 150-item limit is checked again here because startWithEntity() does not enforce
            // it.
            if (selector.getSelectedItems().isEmpty()) {
                ToastUtil.show(ShareActivity.this, R.string.selected_picture);
                return;
            } else if (selector.getSelectedItems().size() > 150) {
                ToastUtil.show(ShareActivity.this, R.string.share_max_count);
                return;
            }

            try {
                // The selection is copied before the background work, so taps made while URIs are
                // being built do not change what gets sent.
                final List<ImageEntity> shareList = new ArrayList<ImageEntity>(selector.getSelectedItems());
                TaskExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // URI building is done on the executor and only the launch is posted back
                        // to the UI thread.
                        final ArrayList<Uri> uris = ImageListUtil.toShareUris(ShareActivity.this, shareList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                launchShare(uris);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the same action and MIME type choice as queryShareTargets(), using selectedCount,
         * so the chosen activity receives the kind of intent it was listed for.
         */
        private void launchShare(ArrayList<Uri> uris) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(packageName, className);
            intent.setComponent(comp);
            if (selectedCount == 1) {
                intent.setAction(Intent.ACTION_SEND);
                // With one item only the first URI is sent, as a single parcelable rather than a
                // list.
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                if (((ImageEntity) selector.getSelectedItems().get(0)).getMediaType() == 3) {
                    intent.setType("video/*");
                } else {
                    intent.setType("image/*");
                }
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, uris);
                intent.setType("image/*");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The read and write grants let the receiving app open the content URIs without
                // its own storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 2018 is not checked; onActivityResult() finishes this screen for any
            // result.
            startActivityForResult(intent, 2018);
        }
    }

    /**
     * Holds one row of share targets; icon and label are loaded from the PackageManager on each
     * bind rather than cached.
     */
    private class AppAdapter extends RecyclerView.Adapter<AppHolder> {

        private List<ResolveInfo> resolveInfos = new ArrayList<>();
        private PackageManager packageManager = getPackageManager();

        /**
         * The list is kept by reference, not copied; a null list is allowed and shows as empty.
         */
        public void setData(List<ResolveInfo> resolveInfos) {
            this.resolveInfos = resolveInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return resolveInfos != null ? resolveInfos.size() : 0;
        }

        @Override
        public void onBindViewHolder(AppHolder holder, int position) {
            ResolveInfo resolveInfo = resolveInfos.get(position);
            Drawable icon = resolveInfo.loadIcon(packageManager);
            String label = resolveInfo.loadLabel(packageManager).toString();
            holder.bind(icon, label, resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppHolder(getLayoutInflater().inflate(R.layout.share_app_item, parent, false));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever its request code or result code, closes the share screen.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    /**
     * Views must be found and the strip's layout manager set before loadShareData(), which
     * attaches adapters and posts a scroll on them.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupWithTitle(this, "");
        imageRecyclerView = findViewById(R.id.image_recyclerview);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(linearLayoutManager);
        imageRecyclerView.addItemDecoration(new SpacingItemDecoration(4));
        appRecyclerView1 = findViewById(R.id.app_recyclerview1);
        appRecyclerView2 = findViewById(R.id.app_recyclerview2);
        loadShareData();
    }

    /**
     * Shows every passed-in item, selected or not; a null list counts as zero items.
     */
    private class ImageAdapter extends BaseListAdapter {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ImageHolder(getLayoutInflater().inflate(R.layout.share_image_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, int pos, List<Object> payloads) {
            ImageHolder imageHolder = (ImageHolder) baseViewHolder;
            ImageEntity imageEntity = entities.get(pos);
            imageHolder.bind(imageEntity);
        }

        @Override
        public int getDisplayCount() {
            return entities == null ? 0 : entities.size();
        }
    }

    /**
     * One item in the strip; tapping toggles its membership in the shared selector and refreshes
     * the title and, if needed, the app lists.
     */
    private class ImageHolder extends BaseViewHolder implements View.OnClickListener {

        private ImageEntity entity;
        private ImageView imageView;
        private SquareFrameLayout squareLayout;
        private ColorImageView selectView;
        private ImageView selectBackground;
        private ImageView videoIcon;

        ImageHolder(View itemView) {
            super(itemView);
            squareLayout = itemView.findViewById(R.id.square_layout);
            imageView = itemView.findViewById(R.id.item_image_view);
            selectView = itemView.findViewById(R.id.item_image_select);
            selectBackground = itemView.findViewById(R.id.item_image_select_bg);
            videoIcon = itemView.findViewById(R.id.video_icon);
            this.itemView.setOnClickListener(this);
        }

        void bind(ImageEntity entity) {
            this.entity = entity;
            // The cell shape follows the same ratio the centring scroll in loadShareData()
            // assumes.
            squareLayout.setRatio(SquareRatio.of(1, getAspectRatio(entity)));
            boolean selected = selector.isSelected(this.entity);
            selectView.setSelected(selected);
            selectView.setChecked(selected);
            selectBackground.setVisibility(selected ? View.VISIBLE : View.GONE);
            // Media type 3 marks a video, so only those show the play icon.
            videoIcon.setVisibility(entity.getMediaType() != 3 ? View.GONE : View.VISIBLE);
            ImageLoader.loadImage(ShareActivity.this, this.entity, imageView);
        }

        @Override
        public void onClick(View v) {
            // The new state is the inverse of what the check view shows, not re-read from the
            // selector.
            boolean selected = !selectView.isSelected();
            selector.updateSelection(this.entity, selected);
            selectView.setSelected(selected);
            selectView.setChecked(selected);
            selectBackground.setVisibility(selected ? View.VISIBLE : View.GONE);
            updateSelectedCount();
        }
    }

    /**
     * Carries both app lists from the worker thread to showApps() on the UI thread in one object.
     */
    private class ResolveHolder {
        List<ResolveInfo> firstApps;
        List<ResolveInfo> restApps;
    }

    @Override
    public void run() {
        // Runs on the executor when queued from loadShareData(), or on the caller's thread when
        // invoked from updateSelectedCount().
        List<ResolveInfo> allResolveInfos = queryShareTargets();
        final ResolveHolder holder = new ResolveHolder();
        holder.firstApps = pickVisibleApps(allResolveInfos);
        holder.restApps = pickRemainingApps(allResolveInfos, holder.firstApps);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showApps(holder);
            }
        });
    }

    // When the apps don't fit in one row, the first row gets at least a screen width of them
    // or half of all apps, whichever is larger.
    private List<ResolveInfo> pickVisibleApps(List<ResolveInfo> allApps) {
        int size = allApps == null ? 0 : allApps.size();
        if (hasRoomForAll(size)) {
            // The same list object is returned, so pickRemainingApps() then yields an empty rest
            // list.
            return allApps;
        }
        List<ResolveInfo> firstApps = new ArrayList<>();
        // Integer division; for example, 1080 px / 240 px gives 4 visible apps. Because
        // hasRoomForAll() failed, size is at least this number, so the loop below stays in range.
        int numOfVisible = DisplayUtil.getScreenWidth(this) / DensityUtil.dp2px(this, 80);
        if (allApps != null && !allApps.isEmpty()) {
            // Worked example with 4 visible: 6 apps give 4 on top and 2 below; 11 apps give 6 on
            // top (half rounded up) and 5 below.
            if (size < numOfVisible * 2) {
                for (int i = 0; i < numOfVisible; i++) {
                    firstApps.add(allApps.get(i));
                }
            } else {
                int m = size / 2 + size % 2;
                for (int i = 0; i < m; i++) {
                    firstApps.add(allApps.get(i));
                }
            }
        }
        return firstApps;
    }

    /**
     * Relies on firstApps being a prefix of allApps, so everything after its length is the second
     * row.
     */
    private List<ResolveInfo> pickRemainingApps(List<ResolveInfo> allApps, List<ResolveInfo> firstApps) {
        List<ResolveInfo> restApps = new ArrayList<>();
        for (int j = firstApps.size(); j < allApps.size(); ++j) {
            restApps.add(allApps.get(j));
        }
        return restApps;
    }

    private void showApps(ResolveHolder holder) {
        if (holder.firstApps != null) {
            // GridLayoutManager rejects a span count below 1, so an empty list still uses 1.
            gridLayoutManager1.setSpanCount(Math.max(holder.firstApps.size(), 1));
            appAdapter1.setData(holder.firstApps);
        }
        if (holder.restApps != null) {
            gridLayoutManager2.setSpanCount(Math.max(holder.restApps.size(), 1));
            appAdapter2.setData(holder.restApps);
        }
    }

    public static void start(BaseActivity activity, List<ImageEntity> entities, SelectionManager selector) {
        // With no selector given, every entity starts selected.
        if (selector == null) {
            selector = new SelectionManager();
            selector.setSelectedAll(entities, true);
        }
        // Over 150 selected items the screen is not opened at all.
        if (selector.getSelectedItems().size() > 150) {
            ToastUtil.show(activity, R.string.share_max_count);
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        TempDataStore.putValue("share_data", entities);
        TempDataStore.putValue("share_selector", selector);
        // Request code 6 lets the caller react when this screen finishes.
        activity.startActivityForResult(intent, 6);
    }

    /**
     * Opens the screen without a result and without the 150-item check; the check still happens
     * when an app is tapped.
     */
    public static void startWithEntity(BaseActivity activity, List<ImageEntity> entities, SelectionManager selector, ImageEntity entity) {
        if (selector == null) {
            selector = new SelectionManager();
            selector.setSelectedAll(entities, true);
            selector.updateSelection(entity, true);
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        TempDataStore.putValue("share_data", entities);
        TempDataStore.putValue("share_selector", selector);
        activity.startActivity(intent);
    }
}
