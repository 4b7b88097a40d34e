/*
 * Implements the gallery search screen. Each edit of the toolbar text field rebuilds a single
 * keyword condition in searchConditions and queues searchTask on TaskExecutor, which copies the
 * conditions, asks MediaSearch for matching images, albums and suggested refinements, and hands
 * them back to the UI thread for showSearchResult. Suggestion chips append further conditions
 * through addSearchEntry, and Back removes them one at a time. With no text, a default layout
 * shows the time albums, place albums and keyword history that loadData gathers and onDataLoaded
 * applies. Results support two selection modes, images and albums, each with its own bottom bar,
 * while bus events for data, reload and configuration changes re-run the search or rebuild
 * adapters and layout managers.
 */
package com.prisario.gallery.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.gallery.core.SearchResultAdapter;
import com.prisario.gallery.core.GroupAdapter;
import com.prisario.gallery.core.SuggestionAdapter;
import com.prisario.gallery.dialog.NewAlbumCallback;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.core.ConfirmDialog;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.group.SelectionListener;
import com.prisario.gallery.group.SelectModeListener;
import com.prisario.gallery.core.MediaSearch;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.SearchTextEvent;
import com.prisario.gallery.event.ImageListEvent;
import com.prisario.gallery.event.GroupChangeEvent;
import com.prisario.gallery.event.ConfigChangeEvent;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.core.MenuItem2;
import com.prisario.gallery.core.AlbumActions;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ImageActions;
import com.prisario.gallery.privacy.TextUtil;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.squareup.otto.Subscribe;

import com.google.android.flexbox.FlexboxLayout;
import com.prisario.gallery.base.BaseImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.SearchCondition;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;
import com.lb.library.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import photo.album.hd.gallery.quickpic.R;

public class SearchActivity extends BaseImageActivity implements SuggestionAdapter.SuggestionListener {
    private View defaultLayout;
    private View searchLayout;
    private Group timeGroup;
    private Group placeGroup;
    private Group historyGroup;
    private FlexboxLayout historyFlexBox;

    private GroupAdapter timeAdapter;
    private GroupAdapter placeAdapter;
    private SuggestionAdapter recommendAdapter;

    private SearchResultAdapter resultAdapter;

    /**
     * search() resets this list to one keyword condition, addSearchEntry appends refinements,
     * onBackPressed pops the last, and onSaveSearchText reads index 0 as the keyword. Being
     * copy-on-write, it can be copied by searchTask on a worker thread while the UI thread edits
     * it.
     */
    private final List<SearchCondition> searchConditions = new CopyOnWriteArrayList<>();
    private EditText searchEditText;
    private ImageView clearButton;
    private GalleryRecyclerView timeRecyclerView, placeRecyclerView, recommendRecyclerView, resultRecyclerView;
    private ViewGroup imageBottomOperation;
    private ViewGroup albumBottomOperation;

    // Runs the search off the UI thread and shows the results on it.
    private final Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            // A copy is taken so that all three queries below see the same conditions, even if the
            // UI thread changes the list meanwhile.
            final List<SearchCondition> conditions = new ArrayList<>(searchConditions);
            final List<ImageEntity> imageEntities = MediaSearch.searchImages(conditions);
            final List<GroupEntity> groupEntities = MediaSearch.searchGroups(conditions);
            final List<SearchCondition> recommendConditions = MediaSearch.getRecommendConditions(imageEntities);
            // Views may only be touched on the UI thread, so the results are handed back there
            // before any adapter or layout is changed.
            SearchActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSearchResult(imageEntities, groupEntities, recommendConditions);
                }
            });
        }
    };
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                // The submitted text goes into the history (onSaveSearchText).
                MainThreadBus.getInstance().post(new SearchTextEvent());
            }
            // Returning false leaves the action unconsumed, so the editor's default handling of
            // the search key still runs.
            return false;
        }
    };
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change that leaves text in the field queues a fresh search, so results follow
            // typing without pressing the search key.
            if (s.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                search();
            } else {
                // An emptied field drops the results and returns to the default layout;
                // searchConditions itself is left as it is here.
                resultAdapter.clear();
                searchLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Listens to album (group) selection, whereas selectListener below listens to image selection.
     */
    private final SelectModeListener slidingSelectListener = new SelectModeListener() {
        @Override
        public void onSelectedCountChanged(int selectCount) {
            if (resultAdapter.getGroupSelector().isSelecting()) {
                selectCountText.setText(getString(R.string.share_selected_count, selectCount));
                // Marks select-all as selected when every album is selected; unlike the image
                // listener, the button text is not changed here.
                boolean select = selectCount == resultAdapter.getGroupCount();
                selectAllText.setSelected(select);
                // Details and rename act only on groups.get(0) in onClick, so both are disabled
                // and dimmed to 0.3 alpha once more than one album is selected; for example, 2
                // selected turns them off and 1 turns them back on.
                if (selectCount > 1) {
                    albumBottomOperation.findViewById(R.id.bottom_menu_album_details).setEnabled(false);
                    albumBottomOperation.findViewById(R.id.bottom_menu_album_details).setAlpha(0.3f);
                    albumBottomOperation.findViewById(R.id.bottom_menu_album_rename).setEnabled(false);
                } else {
                    albumBottomOperation.findViewById(R.id.bottom_menu_album_details).setEnabled(true);
                    albumBottomOperation.findViewById(R.id.bottom_menu_album_details).setAlpha(1);
                    albumBottomOperation.findViewById(R.id.bottom_menu_album_rename).setEnabled(true);
                }
                albumBottomOperation.findViewById(R.id.bottom_menu_album_rename).setAlpha(selectCount > 1 ? 0.3f : 1);
            }
        }

        @Override
        public void onSelectionModeChanged(boolean select) {
            switchSelectMode(select);
        }
    };

    private final SelectionListener selectListener = new SelectionListener() {

        @Override
        public void onSelectedCountChanged(int selectCount) {
            selectCountText.setText(getString(R.string.share_selected_count, selectCount));
            // When every image is selected the button reads "deselect". collected is cached here
            // for the collection menu item, which toggles to its opposite (as collected).
            boolean select = selectCount == resultAdapter.getImageCount();
            selectAllText.setText(getString(select ? R.string.deselect : R.string.select_all));
            selectAllText.setSelected(select);
            collected = resultAdapter.getImageSelector().isAllFavorite();
        }

        @Override
        public void onSelectionModeChanged(boolean select) {
            switchSelectMode(select);
        }

        @Override
        public void onSelectionChanged() {
            resultAdapter.refreshSelection();
        }
    };

    /**
     * True when loadData found any time or place albums. It starts true until onDataLoaded sets
     * it, and onBackPressed uses it to choose between clearing the text and closing the screen.
     */
    private boolean hasSearchResult = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The change goes out as a bus event, and onConfigChange rebuilds the layout managers so
        // the grid picks up the current view size.
        MainThreadBus.getInstance().post(ConfigChangeEvent.create());
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        setupLayoutManagers();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // With text in the field, the current conditions are searched again; with none, the
        // adapters are rebuilt by loadPopupInAnimation.
        if (searchEditText.getText().toString().length() > 0) {
            TaskExecutor.getExecutor().execute(searchTask);
        } else {
            loadPopupInAnimation();
        }
    }

    @Subscribe
    public void onReload(ReloadEvent event) {
        // Media actions (delete, hide, move …) change what a search finds, as data changes do.
        onDataChange(DataChangeEvent.of(event.type));
    }

    /**
     * Otto picks the handler by parameter type, so this overload receives GroupChangeEvent and
     * applies the same rule as the DataChangeEvent handler.
     */
    @Subscribe
    public void onDataChange(GroupChangeEvent event) {
        if (searchEditText.getText().toString().length() > 0) {
            TaskExecutor.getExecutor().execute(searchTask);
        } else {
            loadPopupInAnimation();
        }
    }

    @Subscribe
    public void onSaveSearchText(SearchTextEvent event) {
        // With no active condition there is no keyword to store.
        if (searchConditions.isEmpty()) {
            return;
        }
        String text = searchConditions.get(0).getKeyword();
        List<String> keywords = MediaSearch.getSearchHistory();
        // Puts the keyword at the front of the history
        if (keywords != null && !keywords.contains(text)) {
            historyGroup.setVisibility(View.VISIBLE);
        } else if (keywords != null && keywords.contains(text)) {
            keywords.remove(text);
        } else {
            return;
        }
        // For example, history ["cat","dog"] with "dog" becomes ["dog","cat"], and "bird" becomes
        // ["bird","cat","dog"] while the history group is shown; a null history returns above
        // without saving.
        keywords.add(0, text);
        MediaSearch.saveSearchHistory(keywords);
        showSearchHistory(keywords);
    }

    /**
     * Creates all four adapters afresh, replacing any earlier ones, and reattaches both selection
     * listeners to the new result adapter. The text watcher, bus handlers and selection code all
     * use resultAdapter, so this must run before any of them, which is why initViews ends with it.
     */
    private void loadPopupInAnimation() {
        runInBackground();

        timeAdapter = new GroupAdapter(this);
        timeAdapter.setSelectable(false);
        timeRecyclerView.setHasFixedSize(false);
        timeRecyclerView.setAdapter(timeAdapter);

        placeAdapter = new GroupAdapter(this);
        placeAdapter.setSelectable(false);
        placeRecyclerView.setHasFixedSize(false);
        placeRecyclerView.setAdapter(placeAdapter);

        recommendAdapter = new SuggestionAdapter(this, this);
        recommendRecyclerView.setAdapter(recommendAdapter);

        resultAdapter = new SearchResultAdapter(this, new GroupEntity(9, null));
        resultRecyclerView.setAdapter(resultAdapter);

        resultAdapter.getImageSelector().setListener(selectListener);
        resultAdapter.getGroupSelector().setCallback(slidingSelectListener);

        setupLayoutManagers();
    }

    /**
     * Resets the counter to 0 and the select-all button to its unselected state; switchSelectMode
     * calls it both on entering and on leaving selection.
     */
    private void loadPopupOutAnimation() {
        selectCountText.setText(getString(R.string.share_selected_count, 0));
        selectAllText.setText(getString(R.string.select_all));
        selectAllText.setSelected(false);
    }

    /**
     * Replaces every condition, suggestion refinements included, with one keyword condition taken
     * from the field; empty text leaves the conditions and results untouched.
     */
    private void search() {
        String searchWord = searchEditText.getText().toString();
        if (searchWord.length() > 0) {
            searchConditions.clear();
            SearchCondition searchCondition = new SearchCondition(MediaSearch.TYPE_KEYWORD);
            searchCondition.setKeyword(searchWord);
            searchConditions.add(searchCondition);
            TaskExecutor.getExecutor().execute(searchTask);
        }
    }

    private void setupLayoutManagers() {
        LinearLayoutManager timeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timeRecyclerView.setLayoutManager(timeLayoutManager);
        LinearLayoutManager placeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        placeRecyclerView.setLayoutManager(placeLayoutManager);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        final int spanCount = ViewUtils.adjustForRtl(this, AppSettings.getInstance().getViewSize());
        // The grid has 3 × spanCount columns so that albums can sit three to a row and images
        // spanCount to a row. For example, spanCount 4 gives 12 columns: a header spans 12, an
        // album 4 (three per row) and an image 3 (four per row).
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3 * spanCount);
        resultRecyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the resultAdapter field at layout time, so it keeps working
                // after loadPopupInAnimation swaps in a new adapter.
                if (resultAdapter.isHeader(position)) {
                    return gridLayoutManager.getSpanCount();
                } else if (resultAdapter.isGroupItem(position)) {
                    return gridLayoutManager.getSpanCount() / 3;
                } else {
                    return gridLayoutManager.getSpanCount() / spanCount;
                }
            }
        });
    }

    // Posts the found images that the result list does not hold yet.
    private void postUnselectedImages(List<ImageEntity> imageEntities) {
        List<ImageEntity> result = new ArrayList<>();
        List<ImageEntity> selectedImages = resultAdapter.getImages();
        for (ImageEntity imageEntity : imageEntities) {
            // Membership goes by ImageEntity equality, not by identity.
            if (!selectedImages.contains(imageEntity)) {
                result.add(imageEntity);
            }
        }

        MainThreadBus.getInstance().post(ImageListEvent.create(result));
    }

    private void showSearchResult(List<ImageEntity> imageEntities, List<GroupEntity> groupEntities, List<SearchCondition> recommendConditions) {
        defaultLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        // The suggestion row is hidden when there are no suggested refinements, whether the list
        // is null or empty.
        if (recommendConditions == null || recommendConditions.isEmpty()) {
            recommendRecyclerView.setVisibility(View.GONE);
        } else {
            recommendRecyclerView.setVisibility(View.VISIBLE);
            recommendAdapter.setConditions(recommendConditions);
        }

        // This runs before setData, so getImages still returns the previous results; for example,
        // previous [A,B] and new [B,C] post [C].
        postUnselectedImages(imageEntities);
        resultAdapter.setData(imageEntities, groupEntities);
    }

    private void showSearchHistory(List<String> keywords) {
        // The chips are rebuilt from scratch on each call, so the given list fully decides what is
        // shown.
        historyFlexBox.removeAllViews();
        for (int i = 0; i < keywords.size(); i++) {
            String keyword = keywords.get(i);
            // Inflating with a null parent drops the root's layout_ attributes, so each chip gets
            // the FlexboxLayout's default layout parameters.
            View history = getLayoutInflater().inflate(R.layout.item_search_history, null);
            TextView tv = history.findViewById(R.id.history_text);
            tv.setText(keyword);
            history.setOnClickListener(new HistoryClickListener(keywords.get(i)));
            historyFlexBox.addView(history);
        }
    }

    class HistoryClickListener implements View.OnClickListener {
        String keyword;

        HistoryClickListener(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onClick(View v) {
            // setText fires the text watcher, which calls search() at once and rebuilds
            // searchConditions with this keyword. Only after that can onSaveSearchText read it
            // back at index 0 and move it to the front of the history; the handler ignores its
            // argument, so null is passed.
            searchEditText.setText(keyword);
            onSaveSearchText(null);
        }
    }

    private void switchSelectMode(boolean selectMode) {
        // Suggestion chips cannot be tapped while a selection is active.
        if (recommendAdapter != null) {
            recommendAdapter.setItemClickable(!selectMode);
        }
        if (selectMode) {
            titleSwitcher.showNext();
            bottomOperationLayout.clearAnimation();
            // The image selector's mode decides which bar is shown: the image bar when images are
            // being selected, the album bar otherwise.
            if (resultAdapter.getImageSelector().getSelectionMode()) {
                imageBottomOperation.setVisibility(View.VISIBLE);
                albumBottomOperation.setVisibility(View.GONE);
            } else {
                albumBottomOperation.setVisibility(View.VISIBLE);
                imageBottomOperation.setVisibility(View.GONE);
            }
            bottomOperationLayout.setVisibility(View.VISIBLE);
            bottomOperationLayout.startAnimation(popupInAnimation);
        } else {
            // Leaving selection plays only the out animation; the bar's visibility is not changed
            // here.
            titleSwitcher.showPrevious();
            bottomOperationLayout.clearAnimation();
            bottomOperationLayout.startAnimation(popupOutAnimation);
        }
        loadPopupOutAnimation();
        if (selectMode) {
            // The keyboard is hidden only when entering selection, so it does not cover the bottom
            // bar.
            KeyboardUtil.hideSoftInput(searchEditText, this);
        }
    }

    @Override
    protected void initContent() {
        // Both bottom bars route their clicks to this activity's onClick; on the image bar the
        // public action is hidden.
        imageBottomOperation = findViewById(R.id.image_bottom_operation);
        imageBottomOperation.findViewById(R.id.bottom_menu_private).setOnClickListener(this);
        imageBottomOperation.findViewById(R.id.bottom_menu_public).setVisibility(View.GONE);
        imageBottomOperation.findViewById(R.id.bottom_menu_share).setOnClickListener(this);
        imageBottomOperation.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
        imageBottomOperation.findViewById(R.id.bottom_menu_more).setOnClickListener(this);

        albumBottomOperation = findViewById(R.id.album_bottom_operation);
        albumBottomOperation.findViewById(R.id.bottom_menu_album_private).setOnClickListener(this);
        albumBottomOperation.findViewById(R.id.bottom_menu_album_delete).setOnClickListener(this);
        albumBottomOperation.findViewById(R.id.bottom_menu_album_rename).setOnClickListener(this);
        albumBottomOperation.findViewById(R.id.bottom_menu_album_details).setOnClickListener(this);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // The title is left empty because the inflated search layout fills the whole toolbar.
        toolbarLayout.setupWithTitle(this, "");
        View toolBarTitle = getLayoutInflater().inflate(R.layout.layout_search_title, null);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        toolbarLayout.getToolbar().addView(toolBarTitle, layoutParams);
        searchEditText = toolBarTitle.findViewById(R.id.search_edittext);
        searchEditText.setOnEditorActionListener(editorActionListener);
        // The hint is the title colour at 60 % opacity.
        searchEditText.setTextColor(ColorManager.getInstance().getTitleColor());
        searchEditText.setHintTextColor((ColorManager.getInstance().getTitleColor() & 0x00FFFFFF) | 0x99000000);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String disable = TextUtil.matchIllegalFileChars(source.toString());
                String str = SearchActivity.this.searchEditText.getText() == null ? "" : SearchActivity.this.searchEditText.getText().toString();
                boolean bothEmpty = TextUtils.isEmpty(str) && TextUtils.isEmpty(source.toString());
                // When both the current text and the inserted text are empty, the change is
                // dropped quietly.
                if (bothEmpty) {
                    return "";
                } else if ((disable != null && !"".equals(disable)) || (TextUtils.isEmpty(str) && TextUtils.isEmpty(source.toString().trim()))) {
                    ToastUtil.show(SearchActivity.this, String.format(SearchActivity.this.getString(R.string.rename_input_fliter), new Object[]{disable}));
                    return "";
                }
                // Under the InputFilter contract, null keeps the inserted text unchanged and ""
                // discards it.
                return null;
            }
        }});

        clearButton = toolBarTitle.findViewById(R.id.search_emptyedit);
        clearButton.setOnClickListener(this);

        defaultLayout = findViewById(R.id.default_layout);
        searchLayout = findViewById(R.id.search_layout);
        timeGroup = findViewById(R.id.search_time_group);
        placeGroup = findViewById(R.id.search_place_group);
        historyGroup = findViewById(R.id.search_history_group);
        findViewById(R.id.history_delete).setOnClickListener(this);

        timeRecyclerView = findViewById(R.id.time_recyclerview);
        placeRecyclerView = findViewById(R.id.place_recyclerview);
        historyFlexBox = findViewById(R.id.history_flex_box);
        recommendRecyclerView = findViewById(R.id.recommend_recyclerview);
        resultRecyclerView = findViewById(R.id.recyclerview);
        resultRecyclerView.addItemDecoration(new SpacingItemDecoration(2));
        View emptyView = findViewById(R.id.empty_view);
        TextView emptyText = emptyView.findViewById(R.id.empty_message_info);
        emptyView.findViewById(R.id.empty_message).setVisibility(View.GONE);
        emptyText.setText(getString(R.string.search_before_noitem));
        Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.image_empty);
        if (drawable != null) {
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // to its minimum size here; without this the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyText.setCompoundDrawables(null, drawable, null, null);
        }
        resultRecyclerView.setEmptyView(emptyView);

        // The adapters are built last because they are attached to the recycler views found above.
        loadPopupInAnimation();
    }

    @Override
    protected List<ImageEntity> getSelectedImages() {
        // A copy is returned so callers do not hold the selector's own list.
        return new ArrayList<ImageEntity>(resultAdapter.getImageSelector().getSelectedItems());
    }

    @Override
    public View getMainContainer() {
        return findViewById(R.id.sliding_select_layout);
    }

    @Override
    public List<MenuItem2> getMenuItems() {
        // The menu is built from the current image selection: collage only when ImageListUtil
        // allows it, the favourite label toggled by isAllFavorite, and wallpaper only for exactly
        // one supported image.
        List<ImageEntity> selectedImages = resultAdapter.getImageSelector().getSelectedItems();
        List<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(MenuItem2.create(R.string.main_add_to_album));
        if (!ImageListUtil.isCollageUnsupported(selectedImages)) {
            menuItems.add(MenuItem2.create(R.string.collage));
        }
        menuItems.add(MenuItem2.create(resultAdapter.getImageSelector().isAllFavorite() ? R.string.remove_collection : R.string.collection));
        if (selectedImages.size() == 1 && !ImageListUtil.isWallpaperUnsupported(selectedImages)) {
            menuItems.add(MenuItem2.create(R.string.main_setwallpaper));
        }
        menuItems.add(MenuItem2.create(R.string.main_exif));
        return menuItems;
    }

    @Override
    public void onMenuItemClick(MenuItem2 menuItem2, View anchorView) {
        // Toggles favourites using collected, the value selectListener cached on the last count
        // change. An empty selection shows a toast, and a failed update returns early, so in both
        // cases the selection stays.
        if (menuItem2.getTitleId() == R.string.remove_collection || menuItem2.getTitleId() == R.string.collection) {
            List<ImageEntity> selectedImages = resultAdapter.getImageSelector().getSelectedItems();
            if (selectedImages.isEmpty()) {
                ToastUtil.showRes(this, R.string.selected_picture);
                return;
            } else if (!ImageActions.updateCollection(this, selectedImages, !collected)) {
                return;
            }
        } else if (menuItem2.getTitleId() == R.string.main_setwallpaper) {
            // The menu offers this item only when exactly one image is selected, so index 0 is
            // that image.
            ImageEntity imageEntity = (ImageEntity) resultAdapter.getImageSelector().getSelectedItems().get(0);
            ImageActions.setAsWallpaper(this, imageEntity);
        } else if (menuItem2.getTitleId() == R.string.main_add_to_album) {
            List<ImageEntity> selectedImages = new ArrayList<ImageEntity>(resultAdapter.getImageSelector().getSelectedItems());
            MoveToAlbumActivity.start(this, selectedImages);
        } else if (menuItem2.getTitleId() == R.string.collage) {
            List<ImageEntity> selectedImages = new ArrayList<ImageEntity>(resultAdapter.getImageSelector().getSelectedItems());
            if (selectedImages.isEmpty()) {
                ToastUtil.showRes(this, R.string.collages_max_count);
                return;
            } else if (!ImageActions.makeCollage(this, selectedImages)) {
                return;
            }
        } else if (menuItem2.getTitleId() == R.string.main_exif) {
            List<ImageEntity> images = resultAdapter.getImageSelector().getSelectedItems();
            DetailActivity.start(this, images);
            return;
        } else {
            return;
        }
        // Every action that reaches this point leaves image selection.
        resultAdapter.exitImageSelect();
    }

    public void showRenameDialog(final GroupEntity group) {
        NewAlbumDialog dialog = new NewAlbumDialog(this, new NewAlbumCallback() {
            @Override
            public void onAlbumNameConfirmed(AlertDialog dialog, String name) {
                // A blank name such as "   " shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtil.showRes(SearchActivity.this, R.string.new_album_name);
                } else {
                    // After a successful rename, album selection ends and the search re-runs so
                    // the results show the new name; the dialog is dismissed either way.
                    if (AlbumActions.renameAlbum(group, name)) {
                        resultAdapter.exitGroupSelect();
                        TaskExecutor.getExecutor().execute(searchTask);
                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void setupEditText(EditText editText) {
                editText.setText(group.getBucketName());
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(getResources().getColor(R.color.edit_text_hight_hint));
                KeyboardUtil.showKeyboard(editText, SearchActivity.this);
            }
        });
        // Any exception from show() is printed and swallowed, so no dialog appears and the
        // activity keeps running.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSearchEntry(SearchCondition searchCondition) {
        KeyboardUtil.hideSoftInput(searchEditText, this);
        // A condition already in the list is ignored, judged by equals; a new one is appended and
        // the search re-runs with the added refinement.
        if (!searchConditions.contains(searchCondition)) {
            searchConditions.add(searchCondition);
            TaskExecutor.getExecutor().execute(searchTask);
        }
    }

    @Override
    protected Object loadData() {
        SearchState state = new SearchState();
        state.timeGroups = MediaSearch.getTimeGroups(this);
        state.placeGroups = MediaSearch.getPlaceGroups();
        state.historyKeywords = MediaSearch.getSearchHistory();
        return state;
    }

    @Override
    protected void onDataLoaded(Object data) {
        SearchState state = (SearchState) data;
        // The screen counts as having something to show when either time or place albums exist;
        // history alone does not count.
        hasSearchResult = !state.timeGroups.isEmpty() || !state.placeGroups.isEmpty();
        if (state.timeGroups.isEmpty()) {
            timeGroup.setVisibility(View.GONE);
        } else {
            timeGroup.setVisibility(View.VISIBLE);
            timeAdapter.setGroups(state.timeGroups);
        }
        if (state.placeGroups.isEmpty()) {
            placeGroup.setVisibility(View.GONE);
        } else {
            placeGroup.setVisibility(View.VISIBLE);
            placeAdapter.setGroups(state.placeGroups);
        }
        if (state.historyKeywords.isEmpty()) {
            historyGroup.setVisibility(View.GONE);
        } else {
            historyGroup.setVisibility(View.VISIBLE);
            showSearchHistory(state.historyKeywords);
        }
        // The default layout shows only when there are albums to list and no condition is active;
        // otherwise the search layout shows, and with no results its list shows the empty view.
        if (hasSearchResult && searchConditions.isEmpty()) {
            defaultLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            defaultLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSelectAll(boolean select) {
        resultAdapter.selectAll(select);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves image selection, then album selection, then removes refinements one at
        // a time, and only then clears the search or closes.
        if (resultAdapter.getImageSelector().getSelectionMode()) {
            resultAdapter.exitImageSelect();
        } else if (resultAdapter.getGroupSelector().isSelecting()) {
            resultAdapter.exitGroupSelect();
        } else if (searchConditions.size() > 1) {
            searchConditions.remove(searchConditions.size() - 1);
            TaskExecutor.getExecutor().execute(searchTask);
        } else {
            searchConditions.clear();
            // If albums exist and the results are showing, clearing the text lets the text watcher
            // return to the default layout; otherwise the activity finishes.
            if (hasSearchResult && defaultLayout.getVisibility() != View.VISIBLE) {
                searchEditText.setText("");
            } else {
                AndroidUtil.end(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass gets the click first; the ids below are handled by this screen.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.search_emptyedit) {
            // Emptying the field triggers the watcher's reset, and the conditions are cleared so a
            // later Back does not pop old refinements.
            searchEditText.setText("");
            searchConditions.clear();
        } else if (id == R.id.history_delete) {
            new ConfirmDialog(this, getString(R.string.delete), getString(R.string.msg_clear_search_history),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty list is saved and shown, which wipes the stored history and
                            // removes every chip.
                            List<String> keywords = new ArrayList<>();
                            MediaSearch.saveSearchHistory(keywords);
                            showSearchHistory(keywords);
                            historyGroup.setVisibility(View.GONE);
                        }
                    }).show();
        } else if (id == R.id.bottom_menu_album_private) {
            List<GroupEntity> groups = resultAdapter.getGroupSelector().getSelected();
            if (groups.isEmpty()) {
                ToastUtil.showRes(this, R.string.selected_bucket);
                return;
            }
            // Acts on all images of the selected albums, gathered by MediaSearch.getGroupImages;
            // album selection ends only if the action succeeds.
            if (ImageActions.hideImages(this, MediaSearch.getGroupImages(groups))) {
                resultAdapter.exitGroupSelect();
            }
        } else if (id == R.id.bottom_menu_album_delete) {
            List<GroupEntity> groups = resultAdapter.getGroupSelector().getSelected();
            if (groups.isEmpty()) {
                ToastUtil.showRes(this, R.string.selected_bucket);
                return;
            }
            if (ImageActions.deleteImages(this, MediaSearch.getGroupImages(groups))) {
                resultAdapter.exitGroupSelect();
            }
        } else if (id == R.id.bottom_menu_album_rename) {
            List<GroupEntity> groups = resultAdapter.getGroupSelector().getSelected();
            if (groups.isEmpty()) {
                ToastUtil.showRes(this, R.string.selected_bucket);
                return;
            }
            // Only the first selected album is renamed; with more than one selected, the listener
            // disables this button.
            showRenameDialog(groups.get(0));
        } else if (id == R.id.bottom_menu_album_details) {
            List<GroupEntity> groups = resultAdapter.getGroupSelector().getSelected();
            if (groups.isEmpty()) {
                ToastUtil.showRes(this, R.string.selected_bucket);
                return;
            }
            // Details likewise shows only the first selected album.
            DetailAlbumActivity.start(this, groups.get(0), true);
        }
    }

    @Override
    protected void onDataChanged() {
        // After a data change, both selection modes are left, so no stale selection outlives the
        // change.
        if (resultAdapter.getImageSelector().getSelectionMode()) {
            resultAdapter.exitImageSelect();
        }
        if (resultAdapter.getGroupSelector().isSelecting()) {
            resultAdapter.exitGroupSelect();
        }
    }

    @Override
    protected void onShare() {
        // Passes every result image together with the image selector, not just the selected
        // images.
        ShareActivity.start(this, resultAdapter.getImages(), resultAdapter.getImageSelector());
    }


    /**
     * Holds the three lists that loadData gathers for onDataLoaded.
     */
    static class SearchState {
        List<GroupEntity> timeGroups;
        List<GroupEntity> placeGroups;
        List<String> historyKeywords;
    }
}
