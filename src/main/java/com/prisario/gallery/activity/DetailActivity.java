package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.privacy.DateUtil;
import com.prisario.gallery.privacy.TempDataStore;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ExifInfo;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.lb.library.TimeUtil;
import com.lb.library.StorageUtil;
import com.lb.library.DisplayUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Shows details for the list stored in ExtraDataStore under "preview_detail". Several items show
 * only a count and total size; a single item shows its metadata and EXIF fields.
 */
public class DetailActivity extends BaseActivity {

    public GestureDetector gestureDetector;

    /**
     * The list goes through ExtraDataStore, not the intent. init reads it back under the same key,
     * so the two keys must match.
     */
    public static void start(BaseActivity activity, List<ImageEntity> list) {
        Intent intent = new Intent(activity, DetailActivity.class);
        TempDataStore.putValue("preview_detail", list);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // The same animation pair is applied again in finish, so opening and closing look alike.
        overridePendingTransition(R.anim.details_in, R.anim.details_out);
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupWithTitleRes(this, R.string.main_exif);
        // The key must match the one written by start here and by the subclasses' start methods.
        List<ImageEntity> list = (List<ImageEntity>) TempDataStore.takeValue("preview_detail", false);
        // With nothing to show the page closes at once and returns before any view is filled.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        showDetails(list);
        // Swiping down by at least a fifth of the screen height closes the page.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // Example: on a 2000 px tall screen a downward fling must cover at least 400 px.
                // Upward flings give a negative offset and never close the page.
                double offsetY = Math.round(e2.getRawY() - e1.getRawY());
                double height = DisplayUtil.getScreenHeight(DetailActivity.this);
                if (offsetY >= height * 0.20) {
                    finish();
                }
                // Returning false leaves the fling unconsumed.
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the detector first, so the fling is seen even over child views that
        // consume it. The event is then dispatched as usual.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing animation replaces the default one.
        overridePendingTransition(R.anim.details_in, R.anim.details_out);
    }

    private void showDetails(List<ImageEntity> list) {
        String size;
        try {
            // For several items only the count and the summed size are shown, and the single-item
            // layout stays hidden.
            if (list.size() > 1) {
                findViewById(R.id.multiple_image_layout).setVisibility(View.VISIBLE);
                long totalSize = 0;
                for (ImageEntity data : list) {
                    // Summed into a long, e.g. sizes of 1500 and 2500 bytes give 4000, formatted
                    // and upper-cased for display.
                    totalSize += data.getDateTaken();
                }
                size = Formatter.formatFileSize(this, totalSize).toUpperCase();
                ((TextView) findViewById(R.id.selected_count)).setText(getString(R.string.select_items, list.size()));
                ((TextView) findViewById(R.id.selected_size)).setText(size);
                return;
            }
            findViewById(R.id.single_image_layout).setVisibility(View.VISIBLE);
            ImageEntity imageEntity = list.get(0);
            size = Formatter.formatFileSize(this, imageEntity.getDateTaken()).toUpperCase();
            String path = imageEntity.getPath();
            ((TextView) findViewById(R.id.detail_name)).setText(StorageUtil.getFileName(imageEntity.getPath()));
            ((TextView) findViewById(R.id.detail_time)).setText(TimeUtil.format(imageEntity.getDateAdded(), "yyyy-MM-dd HH:mm:ss"));
            // "unknow_address" is handled like an empty address: the whole location row is hidden.
            if (TextUtils.isEmpty(imageEntity.getTitle()) || imageEntity.getTitle().equals("unknow_address")) {
                findViewById(R.id.view_locale).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.detail_locale)).setText(imageEntity.getTitle());
            }
            ((TextView) findViewById(R.id.detail_size)).setText(size);
            ((TextView) findViewById(R.id.detail_width)).setText(String.valueOf(imageEntity.getRotation()));
            ((TextView) findViewById(R.id.detail_height)).setText(String.valueOf(imageEntity.getSortOrder()));
            ((TextView) findViewById(R.id.detail_path)).setText(imageEntity.getPath());
            // The size rows are hidden only when width and height are both zero. The entity keeps
            // the file size in dateTaken, the time taken in dateAdded, width and height in
            // rotation and sortOrder, and a video's duration in size (see ImageDatabase).
            if (imageEntity.getRotation() == 0 && imageEntity.getSortOrder() == 0) {
                findViewById(R.id.detail_width_view).setVisibility(View.GONE);
                findViewById(R.id.detail_heiht_view).setVisibility(View.GONE);
            }
            // A zero duration hides the duration row.
            if (imageEntity.getSize() == 0) {
                findViewById(R.id.detail_duration_view).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.detail_duration)).setText(DateUtil.formatDuration(imageEntity.getSize()));
            }
            // EXIF is read from the file path. Each field that comes back null hides its own row
            // instead of showing an empty value.
            ExifInfo exifInfo = ExifInfo.fromFile(path);
            if (exifInfo.getFocalLength() != null) {
                ((TextView) findViewById(R.id.detail_focal_length)).setText(exifInfo.getFocalLength());
            } else {
                findViewById(R.id.view_focal_length).setVisibility(View.GONE);
            }
            if (exifInfo.getFNumber() != null) {
                ((TextView) findViewById(R.id.detail_aperture)).setText(exifInfo.getFNumber());
            } else {
                findViewById(R.id.view_aperture).setVisibility(View.GONE);
            }
            if (exifInfo.getIsoSpeed() != null) {
                ((TextView) findViewById(R.id.detail_iso)).setText(exifInfo.getIsoSpeed());
            } else {
                findViewById(R.id.view_iso).setVisibility(View.GONE);
            }
            if (exifInfo.getWhiteBalanceText(this) != null) {
                ((TextView) findViewById(R.id.detail_white_balance)).setText(exifInfo.getWhiteBalanceText(this));
            } else {
                findViewById(R.id.view_white_balance).setVisibility(View.GONE);
            }
            if (exifInfo.getFlashText(this) != null) {
                ((TextView) findViewById(R.id.detail_flash)).setText(exifInfo.getFlashText(this));
            } else {
                findViewById(R.id.view_flash).setVisibility(View.GONE);
            }
            if (exifInfo.getExposureTime() != null) {
                ((TextView) findViewById(R.id.detail_expoture_time)).setText(exifInfo.getExposureTime());
            } else {
                findViewById(R.id.view_expoture_time).setVisibility(View.GONE);
            }
            if (exifInfo.getResolution() != null) {
                ((TextView) findViewById(R.id.detail_resolution)).setText(exifInfo.getResolution());
            } else {
                findViewById(R.id.view_resolution).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception stops the filling. Rows already set keep their values and the rest
            // keep their layout defaults.
            e.printStackTrace();
        }

    }
}
