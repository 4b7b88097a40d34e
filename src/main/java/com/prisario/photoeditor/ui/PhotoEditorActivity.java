/*
 * Runs the main editing screen. Each resume loads the source uri into an EffectController bound to
 * the photo view. The action bar's undo, redo, save and back buttons drive that controller through
 * small runnable classes. The filter and mosaic editors are started for a result with the current
 * bitmap in a temp file, and their output comes back through onActivityResult and resultCallback.
 * A result on requestCode either finishes with the saved uri or rebuilds the screen for the new
 * image by calling onCreate again with a FROM_RESULT flag. Doodle, effect and crop modes are
 * tracked in static flags on their action classes.
 */
package com.prisario.photoeditor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.StringRes;
import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.model.LoadBitmapTask;
import com.prisario.photoeditor.photoeditor.processing.EffectController;
import com.prisario.photoeditor.photoeditor.action.CropAction;
import com.prisario.photoeditor.photoeditor.action.DoodleAction;
import com.prisario.photoeditor.photoeditor.action.EffectAction;
import com.prisario.photoeditor.view.ActionBar;
import com.prisario.photoeditor.view.EffectsBar;
import com.prisario.photoeditor.view.LoadingDialog;
import com.prisario.photoeditor.view.PhotoView;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executors;

public class PhotoEditorActivity extends AppCompatActivity {
    static {
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Extra key for the temp file path passed to and from the filter and mosaic editors.
     */
    public static String BITMAP_EXTRA_KEY = "BITMAP";

    /**
     * The image loaded on every resume; onCreate reads it from the intent only when it is unset,
     * so a reload keeps the returned uri.
     */
    private Uri sourceUri;
    Uri resultUri;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    EffectsBar effectsBar;
    EffectController effectController;
    ActionBar actionBar;
    private LoadingDialog loadingDialog;
    /**
     * Receives the returned bitmap as JPEG bytes at quality 100; when it is null, the returned
     * bitmap is dropped.
     */
    private EditResultCallback resultCallback;
    /**
     * Results with this code are handled by the first branch of onActivityResult.
     */
    private final int requestCode = 23;
    String tempPath;
    /**
     * Cleared after a failed load; back then uses the default handler instead of the action bar
     * and undo.
     */
    boolean backEnabled = true;

    /**
     * The undo flag tells EffectButtonRunnable whether it serves the undo button or the redo
     * button.
     */
    private Runnable createEffectRunnable(final boolean undo, final EffectsBar bar) {
        return new EffectButtonRunnable(this, bar, undo);
    }

    final void showConfirmDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(StringRes.confirmTitle).setMessage(StringRes.confirmMessage)
                .setPositiveButton(StringRes.confirmPositive, new ConfirmPositiveListener(this))
                .setNegativeButton(StringRes.confirmNegative, new ConfirmNegativeListener(this)).show();
    }

    public final void setResultCallback(EditResultCallback callback) {
        resultCallback = callback;
    }

    public final LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    public final void clearTopLayout() {
        if (topLayout != null && topLayout.getChildCount() > 0) {
            topLayout.removeAllViews();
        }
    }

    public final LinearLayout getTopLayout() {
        return topLayout;
    }

    /**
     * Dismisses any open dialog first, then creates a new one inside the editor content view.
     */
    public final void showLoading() {
        hideLoading();
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showIn((ViewGroup) findViewById(IdRes.editorContent));
        } else {
            loadingDialog.show();
        }
    }

    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final ActionBar getEditActionBar() {
        return actionBar;
    }

    /**
     * Clears the doodle flag and runs the action bar's back step, then refreshes the controller so
     * the view shows the current state.
     */
    public final void exitDoodleMode() {
        if (DoodleAction.active) {
            DoodleAction.active = false;
        }
        actionBar.doBackOperation();
        effectController.refresh();
    }

    public final void openFilterEditor() {
        effectController.requestBitmap(new FilterLaunchCallback(this));
    }

    public final void openMosaicEditor() {
        effectController.requestBitmap(new MosaicLaunchCallback(this));
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Here i is the request code and i2 the result code.
        if (i == requestCode && intent != null) {
            Uri data = intent.getData();
            // Any code other than RESULT_OK ends the editor. The result carries the returned uri
            // and a bucket id computed as the hashCode of the lower-cased save folder name.
            if (i2 != -1) {
                Intent backIntent = new Intent();
                backIntent.setData(data);
                backIntent.putExtra("bucket_id",
                        BitmapSaveTask.saveFolder.toLowerCase().hashCode());
                setResult(RESULT_OK, backIntent);
                finish();
                return;
            }
            // On RESULT_OK the returned uri becomes the new source. The temp path is cleared so
            // the rebuilt screen fetches a fresh output path, and the following onResume loads the
            // new uri.
            resultUri = data;
            sourceUri = resultUri;
            tempPath = null;
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_RESULT", true);
            onCreate(bundle);
            // The mode flags are static, so they are reset here to drop state left over from the
            // previous image.
            DoodleAction.active = false;
            DoodleAction.edited = false;
            EffectAction.edited = false;
            EffectAction.active = false;
            CropAction.active = false;
        } else if (i == 1) {
            if (intent != null) {
                // Decodes the file named by the returned extra and re-encodes it as JPEG bytes
                // before recycling the decoded bitmap.
                Bitmap decodeFile = BitmapFactory.decodeFile(intent.getStringExtra(
                        BITMAP_EXTRA_KEY));
                ByteArrayOutputStream s = new ByteArrayOutputStream();
                decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, s);
                decodeFile.recycle();
                if (resultCallback != null) {
                    resultCallback.onResult(s.toByteArray());
                }
            }
            // Leaves doodle mode 100 ms later, whether or not data came back.
            actionBar.postDelayed(new FinishDoodleRunnable(this), 100);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving doodle mode swaps the doodle undo and redo buttons back to the regular ones
        // before the back handling below.
        if (DoodleAction.active) {
            findViewById(IdRes.redoButton).setVisibility(View.VISIBLE);
            findViewById(IdRes.undoButton).setVisibility(View.VISIBLE);
            findViewById(IdRes.doodleUndoButton).setVisibility(View.GONE);
            findViewById(IdRes.doodleRedoButton).setVisibility(View.GONE);
            DoodleAction.active = false;
        }

        if (!backEnabled) {
            super.onBackPressed();
        } else {
            // After the action bar's back step, an undo is posted 300 ms later through
            // BackPressRunnable, but only when the controller has something to undo.
            actionBar.doBackOperation();
            if (effectController.canUndo()) {
                actionBar.postDelayed(new BackPressRunnable(this), 300);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reloading after an edit result runs on the already created activity
        if (savedInstanceState == null) {
            // A reload passes FROM_RESULT as true and skips this call, so super.onCreate runs only
            // on a real creation.
            super.onCreate(savedInstanceState);
        } else if (!savedInstanceState.getBoolean("FROM_RESULT", false)) {
            super.onCreate(savedInstanceState);
        }
        setContentView(LayoutRes.activityPhotoEditor);

        if (sourceUri == null) sourceUri = getIntent().getData();
        // The path is fetched only when unset; onActivityResult clears it before a reload so a new
        // one is taken.
        if (tempPath == null) tempPath = BitmapSaveTask.getOutputPath();

        topLayout = findViewById(IdRes.topLayout);
        bottomLayout = findViewById(IdRes.bottomLayout);
        actionBar = findViewById(IdRes.actionBar);

        // A new controller is built on every onCreate, including reloads, and bound to the photo
        // view through EffectControllerListener.
        effectController = new EffectController(((PhotoView) findViewById(IdRes.photoView)),
                new EffectControllerListener(this));

        effectsBar = findViewById(IdRes.effectsBar);
        effectsBar.setEffectController(effectController);

        actionBar.setButtonAction(IdRes.undoButton,
                createEffectRunnable(true, effectsBar));

        actionBar.setButtonAction(IdRes.redoButton,
                createEffectRunnable(false, effectsBar));

        actionBar.setButtonAction(IdRes.saveButton,
                new SaveClickRunnable(this, effectsBar));

        actionBar.setButtonAction(IdRes.backButton,
                new EditorHolder(this, effectsBar));
    }

    @Override
    protected void onDestroy() {
        // Clears Glide's in-memory cache before the activity is torn down.
        Glide.get((Context) this).clearMemory();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        effectController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        effectController.onResume();
        // Every resume reloads sourceUri from scratch on a new cached pool. The dialog shown here
        // is hidden once the controller has the bitmap.
        showLoading();
        EditorBitmapListener bitmapListener = new EditorBitmapListener(this);
        new LoadBitmapTask(this, bitmapListener).executeOnExecutor(
                Executors.newCachedThreadPool(), sourceUri);

    }
}
