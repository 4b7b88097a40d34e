/*
 * Shows an album's name, total size, item count and, optionally, its folder path. Unlike
 * DetailActivity, the GroupEntity travels inside the intent as a Parcelable, together with a flag
 * that decides whether the path rows are shown.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;

import java.io.File;

import photo.album.hd.gallery.quickpic.R;

public class DetailAlbumActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_album;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupWithTitleRes(this, R.string.main_exif);
        // The flag defaults to true when the extra is missing. A missing album arrives as null,
        // and showAlbumDetails then leaves every view untouched.
        showAlbumDetails((GroupEntity) getIntent().getParcelableExtra("preview_detail"), getIntent().getBooleanExtra("hasPath_detail", true));
    }

    public static void start(BaseActivity activity, GroupEntity groupEntity, boolean z) {
        Intent intent = new Intent(activity, DetailAlbumActivity.class);
        intent.putExtra("preview_detail", groupEntity);
        intent.putExtra("hasPath_detail", z);
        activity.startActivity(intent);
    }

    private void showAlbumDetails(GroupEntity groupEntity, boolean z) {
        if (groupEntity == null) {
            return;
        }
        String size = Formatter.formatFileSize(this, groupEntity.getSize());
        ((TextView) findViewById(R.id.detail_name)).setText(groupEntity.getBucketName());
        ((TextView) findViewById(R.id.detail_size)).setText(size);
        ((TextView) findViewById(R.id.detail_count)).setText(getString(R.string.selected_count, groupEntity.getCount()));
        if (z) {
            ((TextView) findViewById(R.id.detail_path)).setText(new File(groupEntity.getPath()).getParentFile().getAbsolutePath());
            return;
        }
        // Without a path, both the label row and the value view are hidden.
        findViewById(R.id.path_view).setVisibility(View.GONE);
        findViewById(R.id.detail_path).setVisibility(View.GONE);
    }
}
