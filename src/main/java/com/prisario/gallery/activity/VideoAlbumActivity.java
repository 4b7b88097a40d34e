/*
 * Hosts the video album screen and shows its content either by folder or as a timeline through a
 * swappable ContentController. setViewMode releases the current controller, builds a
 * FolderController or TimelineController, attaches it to mainContainer and rebuilds the options
 * menu. It runs from initViews, from the folder and timeline menu entries, and on each
 * ViewAsChangeEvent. Menu clicks for view mode, view size, video creation and settings are handled
 * here, and the others go to the controller. switchBottomPanel moves the controller's views into
 * the title switcher and the bottom bar with slide animations. Back presses go to the controller
 * first.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ViewAsChangeEvent;
import com.prisario.gallery.event.ViewSizeChangeEvent;
import com.prisario.gallery.core.ContentController;
import com.prisario.gallery.core.FolderController;
import com.prisario.gallery.core.TimelineController;
import com.prisario.gallery.core.MenuItemProvider;
import com.prisario.gallery.core.MenuItem2;
import com.prisario.gallery.core.MenuSupport;
import com.prisario.gallery.core.PreviewPopupMenu;
import com.prisario.gallery.core.ViewAsMenu;
import com.prisario.gallery.core.ViewSizeMenu;
import com.prisario.gallery.core.AlbumActions;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.ImageActions;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.SimpleAnimationListener;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class VideoAlbumActivity extends BaseActivity implements MenuSupport.MenuClickListener {
    private CustomToolbarLayout toolbarLayout;
    private ViewFlipper titleSwitcher;
    private ViewGroup mainContainer;
    private ViewGroup bottomOperationContainer;
    /**
     * Loaded once in initViews. Their listeners change mainContainer's bottom padding so the
     * content is not covered by the bar.
     */
    private Animation popupInAnimation, popupOutAnimation;
    private ViewGroup mainOperationContainer;
    private ContentController contentController;

    private void setupPopupInAnimation() {
        popupInAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_in);
        popupInAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Padding is added only after the slide-in ends, and it equals the bar height from
                // bottom_operation_height.
                mainContainer.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.bottom_operation_height));
            }
        });
    }

    private void setupPopupOutAnimation() {
        popupOutAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_out);
        popupOutAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Padding is removed as soon as the slide-out starts, while the bar stays visible
                // until onAnimationEnd hides it.
                mainContainer.setPadding(0, 0, 0, 0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomOperationContainer.setVisibility(View.GONE);
            }
        });
    }

    public static void start(Context context) {
        AndroidUtil.start(context, VideoAlbumActivity.class);
    }

    @Override
    public List<MenuItem2> getMenuItems() {
        return contentController.getMenuItems();
    }

    @Override
    public List<MenuItem2> getTopMenuItems() {
        return MenuItemProvider.createTopMenuItems();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @Override
    public List<MenuItem2> getBottomMenuItemsAlt() {
        // Returns null while no controller exists, which is the case only before setViewMode first
        // runs.
        if (contentController == null) return null;
        return contentController.getMoreMenuItems();
    }

    @Override
    public List<MenuItem2> getBottomMenuItems() {
        if (contentController == null) return null;
        return contentController.getBottomMenuItems();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        titleSwitcher = findViewById(R.id.title_switcher);
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupWithTitleRes(this, R.string.video);
        mainOperationContainer = titleSwitcher.findViewById(R.id.main_operation);
        mainContainer = findViewById(R.id.main_container);
        bottomOperationContainer = findViewById(R.id.bottom_operation);
        setupPopupInAnimation();
        setupPopupOutAnimation();
        // Must come after mainContainer is found, because the new controller attaches itself to
        // it. The stored timeline setting picks the mode.
        setViewMode(AppSettings.getInstance().isVideoTimeline());
    }

    @Override
    public void onMenuItemClick(MenuItem2 menuItem, View anchorView) {
        // Stays null for the entries handled directly, which return early. An entry matched by no
        // branch falls through to the controller.
        MenuSupport menuSupport = null;
        if (menuItem.getTitleId() == R.string.view_as) {
            menuSupport = new ViewAsMenu(this, this);
        } else if (menuItem.getTitleId() == R.string.folder) {
            // The choice is stored before the switch, so a later ViewAsChangeEvent or initViews
            // rebuilds the same mode.
            AppSettings.getInstance().setVideoTimeline(false);
            setViewMode(false);
            return;
        } else if (menuItem.getTitleId() == R.string.timeline) {
            AppSettings.getInstance().setVideoTimeline(true);
            setViewMode(true);
            return;
        } else if (menuItem.getTitleId() == R.string.main_pop_view_size) {
            menuSupport = new ViewSizeMenu(this, this);
        } else if (menuItem.getTitleId() == R.string.view_size_large) {
            // The sizes 4, 5 and 6 are the values stored in AppSettings. Picking the current size
            // returns without posting, so choosing medium at 5, for example, does nothing.
            if (AppSettings.getInstance().getViewSize() == 4) return;
            AppSettings.getInstance().setViewSize(4);
            MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(4));
            return;
        } else if (menuItem.getTitleId() == R.string.view_size_medium) {
            if (AppSettings.getInstance().getViewSize() == 5) return;
            AppSettings.getInstance().setViewSize(5);
            MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(5));
            return;
        } else if (menuItem.getTitleId() == R.string.view_size_small) {
            if (AppSettings.getInstance().getViewSize() == 6) return;
            AppSettings.getInstance().setViewSize(6);
            MainThreadBus.getInstance().post(ViewSizeChangeEvent.create(6));
            return;
        } else if (menuItem.getTitleId() == R.string.create_video) {
            AlbumActions.createVideo(this);
            return;
        }  else if (menuItem.getTitleId() == R.string.setting) {
            SettingActivity.start(this);
            return;
        }
        // A created menu pops up at the clicked anchor. Otherwise the controller gets the click,
        // if one exists.
        if (menuSupport != null) {
            menuSupport.show(anchorView);
        } else if (contentController != null) {
            contentController.onMenuItemClick(menuItem, anchorView);
        }
    }

    public void switchBottomPanel(boolean show) {
        if (show) {
            // Showing pulls fresh main and bottom views from the controller and replaces whatever
            // the two containers held.
            View view = contentController.getMainView();
            mainOperationContainer.removeAllViews();
            mainOperationContainer.addView(view);
            titleSwitcher.showNext();
            view = contentController.getBottomView();
            bottomOperationContainer.removeAllViews();
            bottomOperationContainer.addView(view);
            // clearAnimation stops a running slide, so a quick show after a hide starts the in
            // animation from the beginning.
            bottomOperationContainer.clearAnimation();
            bottomOperationContainer.setVisibility(View.VISIBLE);
            bottomOperationContainer.startAnimation(popupInAnimation);
        } else {
            // Hiding leaves the controller's views in place. It only steps the title back and
            // starts the out animation.
            titleSwitcher.showPrevious();
            bottomOperationContainer.clearAnimation();
            bottomOperationContainer.startAnimation(popupOutAnimation);
        }
    }

    public void setViewMode(boolean timeline) {
        // The old controller is released before its replacement attaches to the same container.
        if (contentController != null) {
            contentController.release();
        }
        contentController = timeline ? new TimelineController(this) : new FolderController(this);
        contentController.attachTo(mainContainer);
        // Makes onCreateOptionsMenu run again, and it clears and reinflates the toolbar menu.
        invalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2 and 3 rescan the media only on RESULT_OK, code 1 rescans for any result, and
        // code 6 lets the controller take a back step.
        if ((requestCode == 3 || requestCode == 2) && resultCode == RESULT_OK) {
            MediaScanner.getInstance().rescanMedia();
            return;
        }
        if (requestCode == 1) {
            MediaScanner.getInstance().rescanMedia();
            return;
        }
        if (requestCode == 6) {
            if (contentController != null) {
                contentController.handleBack();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // When handleBack returns true the controller has taken the press. Otherwise, or with no
        // controller, the activity handles it.
        if (contentController == null || !contentController.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared before inflating, so repeated calls after invalidateOptionsMenu never leave
        // duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_activity_sub, menu);
        Drawable newDrawable = menu.findItem(R.id.menu_camere).getIcon();
        // Both icons get the same multiply tint with the theme color.
        newDrawable.setColorFilter(new LightingColorFilter(ColorManager.getInstance().getColor(), 1));
        menu.findItem(R.id.menu_camere).setIcon(newDrawable);
        newDrawable = menu.findItem(R.id.menu_more).getIcon();
        newDrawable.setColorFilter(new LightingColorFilter(ColorManager.getInstance().getColor(), 1));
        menu.findItem(R.id.menu_more).setIcon(newDrawable);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {
            View anchor = toolbarLayout.getToolbar().findViewById(R.id.menu_more);
            if (anchor != null) {
                new PreviewPopupMenu(this, this).show(anchor);
            }
        } else if (item.getItemId() == R.id.menu_camere) {
            ImageActions.openCamera(this);
        }
        return true;
    }

    @Subscribe
    public void onViewAsChange(ViewAsChangeEvent event) {
        // Rebuilds the controller from the stored timeline setting whenever a ViewAsChangeEvent arrives.
        setViewMode(AppSettings.getInstance().isVideoTimeline());
    }
}
