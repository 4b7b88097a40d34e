/*
 * Runs the similar-photo scan off the main thread and shows its progress until the results screen
 * opens. initViews resets FrameLoader.stopped, starts the radar animation and submits scanTask to
 * TaskExecutor. scanTask reads the bucket groups from ImageDatabase and hands them to
 * FrameLoader.scan. Each listener callback reposts its view work through runOnUiThread. The count
 * and percent callbacks update the message and stage texts, and onComplete opens
 * SimilarPhotoActivity with the grouped images. onDestroy sets the static FrameLoader.stopped flag
 * so that a running scan is told to stop.
 */
package com.prisario.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.core.FrameLoader;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.concurrent.TaskExecutor;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.RadarView;
import com.lb.library.AndroidUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Shows progress while FrameLoader scans the albums from ImageDatabase on a TaskExecutor thread,
 * then opens SimilarPhotoActivity with the result and closes itself.
 */
public class SimilarPhotoScanActivity extends BaseActivity
{

    private TextView similarPhotoMessageView, scanningView, scanningInfoView;
    private RadarView radarView;

    /**
     * Submitted once from initViews. The database query and the whole scan run on the executor
     * thread, and only the reposted runnables touch views.
     */
    Runnable scanTask = new Runnable()
    {

        @Override
        public void run()
        {
            // Kept final because the onCount runnable compares each count with groups.size(). With
            // 12 groups, for example, the stage texts switch when onCount reports 12.
            final List groups = ImageDatabase.getInstance().queryBucketGroups();
            FrameLoader.scan(SimilarPhotoScanActivity.this, groups, new FrameLoader.CutResultListener()
            {

                @Override
                public void onCount(final int count)
                {
                    // Views may only be changed on the main thread, so the count is handed over
                    // through runOnUiThread.
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // The count text is written only while destroyed is false. The stage
                            // switch below is not guarded and runs regardless.
                            if (!destroyed)
                                similarPhotoMessageView.setText(String.valueOf(count));
                            // every group has been counted, switch to the processing stage
                            if (groups.size() == count)
                            {
                                scanningView.setText(R.string.scanning_processing);
                                scanningInfoView.setText(R.string.scanning_processing_info);
                            }
                        }
                    });
                }

                @Override
                public void onComplete(final List<ImageGroupEntity> imageGroups)
                {
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // After onDestroy nothing is launched, so a closed scan screen never
                            // opens the results.
                            if (!destroyed)
                            {
                                // The results screen is started before this one ends, so the user
                                // moves straight from the scan to the grouped images.
                                SimilarPhotoActivity.start(SimilarPhotoScanActivity.this, imageGroups);
                                AndroidUtil.end(SimilarPhotoScanActivity.this);
                            }

                        }
                    });
                }

                @Override
                public void onPercent(final int percent)
                {
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // Unlike the other callbacks, this one writes the percent without
                            // checking destroyed.
                            similarPhotoMessageView.setText(getString(R.string.fromat_precent, percent));
                        }
                    });
                }
            });
        }
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_scan_similar_photo;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState)
    {
        super.initViews(rootView, savedInstanceState);
        // The flag is static and onDestroy of an earlier instance leaves it true, so it is cleared
        // before the new scan is submitted.
        FrameLoader.stopped = false;
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupWithTitleRes(this, R.string.setting_similar_pic);
        scanningView = findViewById(R.id.scanning);
        scanningInfoView = findViewById(R.id.scanning_info);
        similarPhotoMessageView = findViewById(R.id.similarphoto_message);
        // Shows 0 until the first onCount arrives.
        similarPhotoMessageView.setText("0");
        radarView = findViewById(R.id.similarphoto_radarview);
        radarView.start();
        // Submitted last, after every view the callbacks write to has been looked up, so no
        // callback finds a null field.
        TaskExecutor.getInstance().execute(scanTask);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // tell a running scan to stop
        FrameLoader.stopped = true;
        radarView.stop();
    }

}
