/*
 * Lists downloadable background or sticker groups and lets the user preview a group or use one
 * that is already downloaded. start() passes a page index and a caller source as extras. initViews
 * reads them and calls loadData, which either reuses cached group JSON or downloads a small
 * version file and compares its "code" with the cached code, fetching the full group list only
 * when they differ. Every successful path ends in showList, which builds a RecyclerView over
 * GroupAdapter, and every failure ends in showEmptyState. Rows read the shared downloadBean and
 * index fields. What a tap on a downloaded group does depends on source.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import lib.json.core.JsonParser;
import lib.photo.editor.DrawableResources;
import lib.photo.editor.IdResources;
import lib.photo.editor.LayoutResources;
import lib.photo.editor.StringResources;
import lib.photo.editor.util.DownloadCache;
import lib.photo.editor.util.GroupNameUtils;
import lib.photo.editor.util.ImageLoader;
import lib.photo.editor.util.LoadingDrawables;
import lib.photo.editor.util.SelectionUtils;
import lib.photo.editor.view.dialog.PreviewDialog;
import lib.photo.editor.view.decoration.GridSpacingDecoration;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.lb.library.DisplayUtil;
import com.lb.library.FileUtil;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String INDEX_KEY = "INDEX_KEY";
    private static final String SOURCE_KEY = "SOURCE_KEY";
    /**
     * Created once in initViews and shared with every PreviewDialog and with row clicks, so extras
     * written by either travel in the intent that is finally started or returned.
     */
    private Intent resultIntent;
    private FrameLayout container;
    private GroupAdapter adapter;
    /**
     * Null until one of the load paths parses JSON; the adapter and holders dereference it, which
     * is why showList only runs after it is assigned.
     */
    private DownloadBean downloadBean;
    /**
     * Read from INDEX_KEY with default 0: 0 shows backgrounds, 1 shows stickers.
     */
    private int index = 0;
    /**
     * Read from SOURCE_KEY with default 0; decides in GroupViewHolder.onClick whether a downloaded
     * group opens picture selection (0) or is returned to the caller (1 to 3).
     */
    private int source = 0;
    /**
     * Overwritten on every bind, so it holds the folder of whichever row was bound last.
     */
    private String groupPath;
    private CircularProgressDrawable loadingDrawable;

    /**
     * Uses startActivityForResult so that sources 1 to 3 can hand the chosen group back to the
     * calling activity under requestCode.
     */
    public static void start(Activity context, int page, int source, int requestCode) {
        Intent intent = new Intent(context, MoreActivity.class);
        intent.putExtra(INDEX_KEY, page);
        intent.putExtra(SOURCE_KEY, source);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activity_more;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Missing extras fall back to 0, meaning backgrounds and source 0.
        index = getIntent().getIntExtra(INDEX_KEY, 0);
        source = getIntent().getIntExtra(SOURCE_KEY, 0);
        Toolbar toolbar = findViewById(IdResources.toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.e(index == 0 ? StringResources.background : StringResources.sticker);
        container = findViewById(IdResources.content_container);
        // The drawable becomes the loading view's background, and setLoading starts or stops its
        // animation.
        loadingDrawable = LoadingDrawables.create(MoreActivity.this);
        findViewById(IdResources.loading_view).setBackground(loadingDrawable);
        resultIntent = new Intent();
        // Called last because its callbacks use loadingDrawable, container and resultIntent, which
        // are all assigned above.
        loadData();
    }

    /**
     * Does nothing until showList has created the adapter.
     */
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        if (loading) loadingDrawable.start();
        else loadingDrawable.stop();
    }

    private void loadData() {
        setLoading(true);
        // A stored time of 0 means nothing was cached yet, which forces the network path.
        long downloadTime = DownloadCache.getInstance().getLastUpdateTime();
        // the cached group list is reused for one day
        if (downloadTime != 0 && System.currentTimeMillis() - downloadTime <= 24 * 60 * 60 * 1000) {
            String downloadList = DownloadCache.getInstance().getGroupJson();
            downloadBean = new JsonParser().fromJson(downloadList, DownloadBean.class);
            showList();
        } else {
            // The version file is fetched first so the larger group list is downloaded only when
            // its code has changed.
            DownloadManager.download(DownloadUrls.versionUrl, DownloadUrls.versionFilePath, true, new DownloadListener() {
                @Override
                public void onStart(String path) {
                }

                @Override
                public void onProgress(String path, long total, long current) {
                }

                @Override
                public void onComplete(String taskName, boolean result) {
                    if (result) {
                        String json = FileUtil.readString(new File(DownloadUrls.versionFilePath));
                        String timeCode;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A malformed file or a missing "code" key throws here and is caught
                            // below, which leads to the empty state.
                            timeCode = jsonObject.getString("code");
                            // A matching code means the server list is unchanged, so the cached
                            // JSON is parsed instead of being downloaded again.
                            if (timeCode.equals(DownloadCache.getInstance().getCode())) {
                                String downloadList = DownloadCache.getInstance().getGroupJson();
                                downloadBean = new JsonParser().fromJson(downloadList, DownloadBean.class);
                                showList();
                            } else {
                                // The new code is passed along so it is stored only after the
                                // group list itself has downloaded successfully.
                                downloadGroup(timeCode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showEmptyState();
                        }
                    } else {
                        ToastUtil.show(MoreActivity.this, StringResources.download_failed);
                        showEmptyState();
                    }
                }
            });
        }
    }

    /**
     * On success it stores the JSON and code and saves the cache before parsing, so the next visit
     * can reuse them; on failure it shows a toast and the empty state.
     */
    private void downloadGroup(String code) {
        DownloadManager.download(DownloadUrls.groupListUrl, DownloadUrls.groupListFilePath, true, new DownloadListener() {
            @Override
            public void onStart(String path) {
            }

            @Override
            public void onProgress(String path, long total, long current) {
            }

            @Override
            public void onComplete(String taskName, boolean result) {
                if (result) {
                    String json = FileUtil.readString(new File(DownloadUrls.groupListFilePath));
                    DownloadCache.getInstance().setGroupJson(json);
                    DownloadCache.getInstance().setCode(code);
                    DownloadCache.getInstance().save();
                    downloadBean = new JsonParser().fromJson(json, DownloadBean.class);
                    showList();
                } else {
                    ToastUtil.show(MoreActivity.this, StringResources.download_failed);
                    showEmptyState();
                }
            }
        });
    }

    /**
     * A ViewStub can be inflated only once, and after inflating it leaves the hierarchy, so a
     * second lookup finds nothing and the null check skips the repeat inflate.
     */
    private void showEmptyState() {
        setLoading(false);
        ViewStub viewStub = findViewById(IdResources.empty_view_stub);
        if (viewStub != null) viewStub.inflate();
    }

    /**
     * Stops the spinner, then builds the list in code and adds it to container, filling it in both
     * directions with a vertical linear layout.
     */
    private void showList() {
        setLoading(false);
        adapter = new GroupAdapter();
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Item spacing of 1 dp and a second value of 6 dp are converted to pixels for the
        // decoration.
        int spacing = DisplayUtil.dpToPx(this, 1);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, false, true, DisplayUtil.dpToPx(this, 6), 0));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the toolbar navigation icon is registered with this listener, so any click here means
     * going back.
     */
    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels downloads still pending from loadData or downloadGroup when the screen is
        // destroyed.
        DownloadManager.cancelAll();
    }

    private class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {
        private LayoutInflater inflater;

        GroupAdapter() {
            inflater = MoreActivity.this.getLayoutInflater();
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new GroupViewHolder(inflater.inflate(LayoutResources.item_more_group, parent, false));
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * Recomputed from downloadBean on every call; an index other than 0 or 1 leaves the empty
         * list, giving 0 rows.
         */
        @Override
        public int getItemCount() {
            List<DownloadBean.GroupBean> groupBeanList = new ArrayList<>();
            switch (index) {
                case 0:
                    groupBeanList = downloadBean.getBackgrounds();
                    break;
                case 1:
                    groupBeanList = downloadBean.getStickers();
                    break;
            }
            return groupBeanList.size();
        }
    }

    /**
     * The whole row and its download button share this listener, and onClick tells them apart by
     * view id.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView nameText;
        private TextView countText;
        private ButtonProgressView downloadButton;

        GroupViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(IdResources.group_preview);
            nameText = itemView.findViewById(IdResources.group_name);
            countText = itemView.findViewById(IdResources.group_count);
            downloadButton = itemView.findViewById(IdResources.download_button);
            itemView.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
        }

        /**
         * Picks the group for position by index, formats its item count, and builds its folder,
         * for example a group named "Nature" on page 0 becomes rootPath + "/Background/Nature".
         * The button is set to state 2 when SelectionUtils reports that folder's items as
         * downloaded, and to state 0 otherwise.
         */
        void bind(int position) {
            DownloadBean.GroupBean groupBean = null;
            String countTextText = null;
            switch (index) {
                case 0:
                    groupBean = downloadBean.getBackgrounds().get(position);
                    countTextText = String.format(getString(StringResources.background_count), groupBean.getDataList().size());
                    groupPath = DownloadManager.rootPath + "/Background/" + groupBean.getGroup_name();
                    break;
                case 1:
                    groupBean = downloadBean.getStickers().get(position);
                    countTextText = String.format(getString(StringResources.sticker_count), groupBean.getDataList().size());
                    groupPath = DownloadManager.rootPath + "/Sticker/" + groupBean.getGroup_name();
                    break;
            }
            nameText.setText(GroupNameUtils.getDisplayName(MoreActivity.this, groupBean.getGroup_name()));
            countText.setText(countTextText);
            List<DownloadBean.GroupBean.DataListBean> downloads = groupBean.getDataList();
            // Stores position under the group_preview key, the same key and position that are
            // handed to ImageLoader below.
            imageView.setTag(IdResources.group_preview, position);
            ImageLoader.load(MoreActivity.this, DownloadUrls.resourceBaseUrl + groupBean.getPreview_bg_url(), DrawableResources.preview_placeholder, imageView, IdResources.group_preview, position);
            if (SelectionUtils.isDownloaded(downloads, groupPath))
                downloadButton.setState(2);
            else
                downloadButton.setState(0);
        }

        public void showPreview(int position) {
            // The dialog receives the shared resultIntent together with index, source and the
            // whole bean.
            new PreviewDialog(MoreActivity.this, index, source, downloadBean, position, resultIntent).show();
        }

        @Override
        public void onClick(View v) {
            int position = g();
            // A NO_POSITION result ends the click with no action.
            if (position == RecyclerView.NO_POSITION) return;
            // Button clicks in state 0 fall through to the preview, just like row clicks; state 2
            // uses the group, and any other non-zero state does nothing.
            if (v.getId() == IdResources.download_button && downloadButton.getState() != 0) {
                if (downloadButton.getState() == 2) {
                    List<DownloadBean.GroupBean> beanList = new ArrayList<>();
                    switch (index) {
                        case 0:
                            beanList = downloadBean.getBackgrounds();
                            break;
                        // Unlike getItemCount, any index other than 0 selects stickers here.
                        default:
                            beanList = downloadBean.getStickers();
                            break;
                    }
                    DownloadBean.GroupBean stickersEntity = beanList.get(position);
                    String selectGroupName = stickersEntity.getGroup_name();
                    // Source 0 starts PictureSelectActivity with MODULE_ID 1, the page index and
                    // the group name, then closes this screen. Sources 1 to 3 return USE_GROUP
                    // with RESULT_OK. Any other source does nothing.
                    switch (source) {
                        case 0:
                            resultIntent.setClass(MoreActivity.this, PictureSelectActivity.class);
                            resultIntent.putExtra("MODULE_ID", 1);
                            resultIntent.putExtra("OPEN_KEY", index);
                            resultIntent.putExtra("OPEN_GROUP_NAME", selectGroupName);
                            // Because resultIntent is reused as the launch intent, any extras
                            // PreviewDialog placed in it are carried along too.
                            startActivity(resultIntent);
                            finish();
                            break;
                        case 1:
                        case 2:
                        case 3:
                            resultIntent.putExtra("USE_GROUP", selectGroupName);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                            break;
                    }
                }
            } else
                showPreview(position);
        }
    }
}
