/*
 * Hosts two tabs, photos and albums, for picking a photo, and manages the storage permission that
 * media rescans need. initViews styles the toolbar and tab strip, then setupViewPager builds the
 * pager and either rescans at once or requests the permission with code 2000. If the permission is
 * granted, the media is rescanned. If it is denied, a settings dialog opens with the same code.
 * When that returns to onActivityResult, the permission is checked again and the screen finishes
 * if it is still missing. An OK result for request code 5 is forwarded with its data.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.gallery.core.TabPagerAdapter;
import com.prisario.gallery.dialog.DialogConfigs;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.core.AlbumPageFragment;
import com.prisario.gallery.core.PageFragment;
import com.prisario.gallery.core.PhotoPageFragment;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.MyViewPager;
import com.prisario.gallery.view.PagerSlidingTabStrip;
import com.lb.library.AndroidUtil;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;
import com.lb.library.permission.SettingsDialog;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Implements PermissionUtil.PermissionCallbacks so that the results of the permission request in
 * setupViewPager come back to onPermissionsGranted and onPermissionsDenied.
 */
public class PickPhotoActivity extends BaseActivity implements PermissionUtil.PermissionCallbacks {
    // The photos are read from the device's storage.
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private PagerSlidingTabStrip tabStrip;
    private MyViewPager viewPager;
    private void setupViewPager() {
        PhotoPageFragment photoPageFragment = new PhotoPageFragment(this);
        AlbumPageFragment albumPageFragment = new AlbumPageFragment(this);
        // Page 0 is photos and page 1 is albums, and the titles list below has to keep the same
        // order for the tabs to match.
        List<PageFragment> fragments = new ArrayList<>(2);
        fragments.add(photoPageFragment);
        fragments.add(albumPageFragment);
        List<String> titles = new ArrayList(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));
        TabPagerAdapter adapter = new TabPagerAdapter(fragments, titles);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        if (PermissionUtil.hasPermissions(this, PERMISSIONS)) {
            MediaScanner.getInstance().rescanMedia();
        } else {
            // Request code 2000 is shared with the settings dialog and the 2000 branch of
            // onActivityResult.
            final PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 2000, PERMISSIONS);
            builder.setDialogParams(DialogConfigs.createDialogConfig(this));
            PermissionUtil.requestPermissions(builder.build());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_tabs_screens;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        SettingsDialog.Builder settingsBuilder = new SettingsDialog.Builder(this);
        settingsBuilder.setDialogParams(DialogConfigs.createDialogConfig(this));
        // Reuses 2000, so returning from the settings dialog lands in onActivityResult's
        // permission recheck.
        settingsBuilder.setRequestCode(2000);
        settingsBuilder.build().show();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setupWithTitleRes(this, R.string.select_photo);
        tabStrip = findViewById(R.id.main_tab_title);
        tabStrip.setTextColor(ColorManager.getInstance().getColor(), -6710887);
        tabStrip.setIndicatorColor(ColorManager.getInstance().getColor());
        viewPager = findViewById(R.id.main_viewpager);
        setupViewPager();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Rescans only when every listed permission is held. Otherwise the call goes on to the
        // denied path and shows the settings dialog.
        if (PermissionUtil.hasPermissions(this, PERMISSIONS)) {
            MediaScanner.getInstance().rescanMedia();
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked result from request 5 is passed to this screen's caller, with its data, and the
        // screen ends.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            AndroidUtil.end(this);
        } else if (requestCode == 2000) {
            if (PermissionUtil.hasPermissions(this, PERMISSIONS)) {
                MediaScanner.getInstance().rescanMedia();
            } else {
                // If the permission is still missing after the user returns from the settings
                // dialog, this screen closes instead of showing tabs without media.
                finish();
            }
        }
    }
}
