package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.gallery.core.adapter.PhotoPagerAdapter;
import permission.helper.PermissionHelper;
import app.gallery.core.theme.ThemeManager2;
import app.gallery.core.data.manager.MediaRefresher;
import app.gallery.core.data.page.AlbumPageFragment;
import app.gallery.core.data.page.PageFragment;
import app.gallery.core.data.page.PhotoPageFragment;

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
 * A picker with a photo tab and an album tab. Request code 2000 runs the permission flow and code
 * 5 carries picks back.
 */
public class PickPhotoActivity extends BaseActivity {
    private PagerSlidingTabStrip tabStrip;
    private MyViewPager viewPager;
    private void setupViewPager() {
        PhotoPageFragment photoPageFragment = new PhotoPageFragment(this);
        AlbumPageFragment albumPageFragment = new AlbumPageFragment(this);
        // Fragments and titles are matched by index: 0 is photos, 1 is albums.
        List<PageFragment> fragments = new ArrayList<>(2);
        fragments.add(photoPageFragment);
        fragments.add(albumPageFragment);
        List<String> titles = new ArrayList(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(fragments, titles);
        // Both pages stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // Media is refreshed at once when permitted. Otherwise the request runs, and the refresh
        // waits for its callback.
        if (PermissionUtil.hasPermissions(this, PERMISSIONS)) {
            MediaRefresher.getInstance().refresh();
        } else {
            final PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 2000, PERMISSIONS);
            builder.setDialogParams(PermissionHelper.createDialogParams(this));
            PermissionUtil.requestPermissions(builder.build());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        SettingsDialog.Builder settingsBuilder = new SettingsDialog.Builder(this);
        settingsBuilder.setDialogParams(PermissionHelper.createDialogParams(this));
        settingsBuilder.setRequestCode(2000);
        settingsBuilder.build().show();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setup(this, R.string.select_photo);
        tabStrip = findViewById(R.id.main_tab_title);
        tabStrip.setTextColor(ThemeManager2.getInstance().getThemeColor(), -6710887);
        tabStrip.setIndicatorColor(ThemeManager2.getInstance().getThemeColor());
        viewPager = findViewById(R.id.main_viewpager);
        setupViewPager();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Every permission is checked again, since the grant callback can cover only part of the
        // set. Anything still missing is treated as a denial.
        if (PermissionUtil.hasPermissions(this, PERMISSIONS)) {
            MediaRefresher.getInstance().refresh();
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            AndroidUtil.end(this);
        } else if (requestCode == 2000) {
            if (PermissionUtil.hasPermissions(this, PERMISSIONS)) {
                MediaRefresher.getInstance().refresh();
            } else {
                finish();
            }
        }
    }
}
