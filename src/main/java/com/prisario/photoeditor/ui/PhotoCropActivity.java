/*
 * Runs the crop screen. Each onResume loads the intent's image on a background executor.
 * CropBitmapListener and CropBitmapRunnable then build the source and result holders on the photo
 * view. The save button queues CropApplyRunnable, which crops and delivers the result. Fields are
 * package-visible so these helper classes can read and set them. The loading dialog appears on
 * resume and is hidden after the load, after the save, or on destroy.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.model.LoadBitmapTask;
import com.prisario.photoeditor.photoeditor.action.CropView;
import com.prisario.photoeditor.view.LoadingDialog;
import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.render.CropBitmapHolder;

import java.util.concurrent.Executors;

public class PhotoCropActivity extends AppCompatActivity {
    Intent cropIntent;
    PhotoView photoView;
    CropView cropView;
    CropBitmapHolder cropBitmapHolder, cropResult;
    /**
     * The launching intent's action is compared with this to decide whether the result goes to a
     * posted runnable or to a save task.
     */
    String CROP_ACTION = "com.android.camera.action.CROP";
    private LoadingDialog loadingDialog;
    /**
     * Set by CropClickListener so that only one crop is queued.
     */
    boolean cropStarted = false;
    String tempPath;

    static {
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Creates the dialog inside the crop content view when none exists; otherwise it shows the
     * existing one again only if it is hidden.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showIn((ViewGroup) findViewById(IdRes.cropContent));
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the dialog and drops the reference, so the next showLoading builds a new one.
     */
    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityPhotoCrop);

        cropIntent = getIntent();
        // The path is fetched only when unset, so the activity keeps a single output path.
        if (tempPath == null) tempPath = BitmapSaveTask.getOutputPath();
        photoView = findViewById(IdRes.photoView);
        cropView = findViewById(IdRes.cropView);

        cropView.setVisibility(View.GONE);
        findViewById(IdRes.saveButton).setOnClickListener(new CropClickListener(this));
        findViewById(IdRes.backButton).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        photoView.prepareForPause();
        photoView.queueEvent(new CropPauseRunnable(this));
        photoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        photoView.onResume();
        // Every resume reloads the image from the intent's data uri and rebuilds the holders,
        // using a new cached thread pool each time.
        showLoading();
        CropBitmapListener bitmapListener = new CropBitmapListener(this);
        new LoadBitmapTask(this, bitmapListener).executeOnExecutor(
                Executors.newCachedThreadPool(), cropIntent.getData());
    }

}
