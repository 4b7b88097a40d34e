/*
 * Pages through images handed over in TempDataStore, starting at the entity sent as the
 * preview_position extra. start stores the caller's list and a SelectionManager;
 * startWithoutSelector stores a copy and a null selector. initData takes both back, picks the
 * start page, and chooses selection mode or menu mode. In menu mode, hideActionBarTask hides the
 * action bar after 5000 ms; touches and regained focus restart that countdown, and hiding also
 * sets FLAG_FULLSCREEN. Menu actions pass the current image to TrashStore, and a DataChangeEvent
 * of type 8 or 10 drops the current page, closing the screen once none remain.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.adapter.pager.PhotoPagerAdapter;
import com.prisario.gallery.group.SelectionManager;
import com.prisario.gallery.event.DataChangeEvent;
import com.prisario.gallery.core.MenuItem2;
import com.prisario.gallery.core.MenuSupport;
import com.prisario.gallery.core.PreviewPopupMenu;
import com.prisario.gallery.core.TrashStore;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.gallery.privacy.ViewUtils;
import com.prisario.gallery.privacy.TempDataStore;
import com.prisario.gallery.privacy.DateUtil;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.skinview.ColorImageView;
import com.lb.library.AndroidUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Full-screen pager over trashed images with restore and permanent delete. With a SelectionManager
 * it shows a select toggle instead of the menu.
 */
public class PhotoPreviewTrashActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MenuSupport.MenuClickListener {

    private ViewPager viewPager;
    private ViewGroup actionBarLayout;
    private SelectionManager selector;
    private ColorImageView selectImage;
    private ImageView selectImageBg;
    private TextView timeView, addressView;
    private PhotoPagerAdapter pagerAdapter;
    private ArrayList<ImageEntity> imageList = new ArrayList<>();
    /**
     * Page shown by the info views and the select toggle. It starts at 0, is set in initData and
     * then follows onPageSelected; it is -1 when the preview entity is not in the list.
     */
    private int currentPosition;
    /**
     * Checks visibility again because the bar may already be hidden when the delayed run fires.
     */
    private final Runnable hideActionBarTask = new Runnable() {
        @Override
        public void run() {
            if (actionBarLayout.getVisibility() == View.VISIBLE) {
                hideActionBar();
            }
        }
    };

    private void updateInfo() {
        // Skips the update when the list is empty or the start entity was not found (indexOf gave
        // -1).
        if (imageList.size() != 0 && currentPosition > -1) {
            ImageEntity entity = imageList.get(currentPosition);
            long time = entity.getDateAdded();
            // A dateAdded of 0 clears the label rather than formatting a zero time.
            if (time != 0) {
                timeView.setText(DateUtil.formatDateLabel(this, time));
            } else {
                timeView.setText("");
            }
            // The title is shown as the address; null or the unknow_address marker clears it.
            if (entity.getTitle() != null && !entity.getTitle().equals("unknow_address")) {
                addressView.setText(entity.getTitle());
            } else {
                addressView.setText("");
            }
            // In selection mode only, the toggle, its checked state and its background mirror
            // whether this image is selected.
            if (selector != null) {
                boolean selected = selector.isSelected(entity);
                selectImage.setSelected(selected);
                selectImage.setChecked(selected);
                selectImageBg.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void clearFullscreenFlag() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // ANDing with the complement clears just FLAG_FULLSCREEN and keeps every other window
        // flag.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    private void hideActionBar() {
        actionBarLayout.setVisibility(View.GONE);
        setFullscreenFlag();
    }

    private void initData() {
        imageList = (ArrayList<ImageEntity>) TempDataStore.takeValue("preview_data", false);
        // A missing list ends the screen before any view is filled.
        if (imageList == null) {
            AndroidUtil.end(this);
            return;
        }
        selector = (SelectionManager) TempDataStore.takeValue("picture_selector", false);
        ImageEntity entity = getIntent().getParcelableExtra("preview_position");
        // Start page: with no entity and reversed sort, the last image (10 images give 9); with an
        // entity, its index found via equals, or -1 if absent; otherwise the initial 0.
        if (Settings2.sortReverse && entity == null) {
            currentPosition = imageList.size() - 1;
        } else if (entity != null) {
            currentPosition = imageList.indexOf(entity);
        }
        pagerAdapter = new PhotoPagerAdapter(this, imageList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(this);
        // Selection mode keeps the bar visible with no auto-hide, hides the menu button and shows
        // the select toggle; otherwise showActionBar starts the countdown.
        if (selector != null) {
            actionBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.preview_menu).setVisibility(View.GONE);
            selectImage.setVisibility(View.VISIBLE);
        } else {
            showActionBar();
        }
        updateInfo();
    }

    private void bindViews() {
        viewPager = findViewById(R.id.preview_view_pager);
        // 10 dp between pages; the bottom bar is hidden on this screen.
        viewPager.setPageMargin(DisplayUtil.dpToPx(this, 10f));
        actionBarLayout = findViewById(R.id.actionbar_layout);
        findViewById(R.id.bottombar_layotu).setVisibility(View.GONE);
        selectImage = findViewById(R.id.select_image);
        selectImageBg = findViewById(R.id.select_image_bg);
        timeView = findViewById(R.id.preview_time);
        // Time and address keep their layout visibility unless enabled in Settings2.
        if (Settings2.showPicTime) {
            timeView.setVisibility(View.VISIBLE);
        }
        addressView = findViewById(R.id.preview_addr);
        if (Settings2.showPicAddr) {
            addressView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartClick(view);
            }
        });
        findViewById(R.id.preview_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartClick(view);
            }
        });
    }

    private ImageEntity getCurrentEntity() {
        // Reads the pager rather than currentPosition; a position past the end falls back to the
        // first image and moves the pager there.
        int position = viewPager != null && viewPager.getCurrentItem() >= 0 ? viewPager.getCurrentItem() : 0;
        ImageEntity imageEntity;
        if (position < imageList.size()) {
            imageEntity = imageList.get(position);
        } else {
            imageEntity = imageList.get(0);
            viewPager.setCurrentItem(0);
        }
        return imageEntity;
    }

    private void setFullscreenFlag() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    private void showActionBar() {
        actionBarLayout.setVisibility(View.VISIBLE);
        // The bar is made visible, the countdown restarted, and then fullscreen is cleared so the
        // status bar shows again.
        scheduleHideActionBar();
        clearFullscreenFlag();
    }

    private void scheduleHideActionBar() {
        // Removing first keeps one pending hide at most; outside selection mode each call restarts
        // the 5000 ms countdown.
        actionBarLayout.removeCallbacks(hideActionBarTask);
        if (selector != null) {
            return;
        }
        actionBarLayout.postDelayed(hideActionBarTask, 5000);
    }

    public static void start(Context context, List<ImageEntity> imageList, SelectionManager selector, int position) {
        Intent intent = new Intent(context, PhotoPreviewTrashActivity.class);
        TempDataStore.putValue("preview_data", imageList);
        TempDataStore.putValue("picture_selector", selector);
        // The entity itself travels as a Parcelable extra and is found again by indexOf, so
        // position must be a valid index into imageList.
        intent.putExtra("preview_position", imageList.get(position));
        context.startActivity(intent);
    }

    public static void startWithoutSelector(BaseActivity activity, List<ImageEntity> imageList, int position) {
        Intent intent = new Intent(activity, PhotoPreviewTrashActivity.class);
        // A copy is stored, and the selector key is set to null so initData enters menu mode.
        TempDataStore.putValue("preview_data", new ArrayList<>(imageList));
        TempDataStore.putValue("picture_selector", null);
        intent.putExtra("preview_position", imageList.get(position));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    public List<MenuItem2> getMenuItems() {
        // Two entries whose title ids onMenuItemClick matches to pick the action.
        List<MenuItem2> items = new ArrayList<MenuItem2>();

        items.add(MenuItem2.create(R.string.main_restore));
        items.add(MenuItem2.create(R.string.permanently_delete));
        return items;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    public void toggleActionBar() {
        if (actionBarLayout.getVisibility() == View.VISIBLE) {
            // Hiding happens only while the window has focus; a visible bar stays put while focus
            // is elsewhere.
            if (hasWindowFocus()) {
                hideActionBar();
            }
        } else {
            showActionBar();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        super.initViews(contentView, savedInstanceState);
        // BaseActivity.onCreate has already laid the window out under a see-through status bar.
        StatusBarUtil.applyStatusBarHeight(findViewById(R.id.status_bar_space));
        bindViews();
        initData();
    }

    @Override
    public void onMenuItemClick(MenuItem2 menuItem, View v) {
        // TrashStore takes a list, so the current image is wrapped in a one-element list.
        List<ImageEntity> imageList = new ArrayList<>(1);
        imageList.add(getCurrentEntity());
        if (menuItem.getTitleId() == R.string.main_restore) {
            TrashStore.restore(this, imageList, null);
        } else if (menuItem.getTitleId() == R.string.permanently_delete) {
            TrashStore.delete(this, imageList, null);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter, the field and the info views are updated together, so the select toggle
        // acts on this page.
        pagerAdapter.setCurrentPosition(position);
        this.currentPosition = position;
        updateInfo();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Outside selection mode, every touch restarts the auto-hide countdown. Exceptions from dispatching are swallowed
        // and the touch counts as unhandled.
        scheduleHideActionBar();
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        int type = event.type;
        if (type == 8 || type == 10) {
            // Removes the pager's current page, the same index getCurrentEntity reads.
            imageList.remove(viewPager.getCurrentItem());
            if (imageList.isEmpty()) {
                AndroidUtil.end(this);
            } else {
                // The adapter is told about the removal before the info views are redrawn.
                pagerAdapter.notifyDataSetChanged();
                updateInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending hide so it cannot run on a destroyed screen.
        actionBarLayout.removeCallbacks(hideActionBarTask);
        super.onDestroy();
    }

    public void onStartClick(View v) {
        // ViewUtils drops rapid repeat clicks.
        if (ViewUtils.isRapidClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.preview_back) {
            onBackPressed();
        } else if (id == R.id.preview_menu) {
            PreviewPopupMenu menu = new PreviewPopupMenu(this, this);
            menu.show(v);
        } else if (id == R.id.select_image) {
            // The new state flips the toggle's current state; without a selector, only the toggle
            // changes.
            boolean selected = !selectImage.isSelected();
            if (selector != null) {
                selector.updateSelection(imageList.get(currentPosition), selected);
            }
            selectImage.setSelected(selected);
            selectImage.setChecked(selected);
            selectImageBg.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus restarts the countdown; losing it cancels any pending hide, so the bar
        // stays until focus returns.
        if (hasFocus) {
            scheduleHideActionBar();
        } else {
            actionBarLayout.removeCallbacks(hideActionBarTask);
        }
    }

}
