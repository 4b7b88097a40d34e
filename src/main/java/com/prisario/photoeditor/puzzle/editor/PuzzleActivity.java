/*
 * Runs the puzzle editing screen. It builds one PuzzleItem for each image in the launching
 * intent's "images" extra, then shows either a template editor or a free layout editor inside a
 * container view. The two tabs swap the current editor. Before each swap, the outgoing editor's
 * state is stored in PuzzleActivityStack under its class simple name, and it is restored when that
 * editor class is shown again. Items call back here to delete themselves, pick replacement images
 * through PuzzleSelectActivity or refresh the template. Saving renders the current editor to a
 * bitmap and writes it on a background task, while PuzzleSaveListener drives the button and
 * progress dialog.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.StringRes;
import com.prisario.photoeditor.puzzle.PuzzleActivityStack;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;
import com.prisario.photoeditor.puzzle.editor.free.FreeLayoutPanel;
import com.prisario.photoeditor.puzzle.editor.free.FreeLayoutParser;
import com.prisario.photoeditor.puzzle.editor.template.PuzzleTemplateEditor;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.puzzle.select.ProgressController;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

public class PuzzleActivity extends AppCompatActivity implements View.OnClickListener {
    static {
        // Runs once when the class loads, so it takes effect before any instance inflates its
        // layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Set in onCreate after setContentView; every editor built by switchMode is attached to it.
     */
    private ViewGroup container;
    /**
     * Stays null until the first switchMode; save, onActivityResult and refreshTemplate all call
     * through it.
     */
    private PuzzleEditor currentEditor;
    private View finishBtn;
    /**
     * Holds PuzzleItem objects in intent order. The template editor receives this same list
     * object, while the free layout only gets a prefix copy.
     */
    private final ArrayList puzzleItems = new ArrayList();
    /**
     * Remembers the image being replaced while the picker is open under request code 1; any result
     * for that code clears it.
     */
    private SelectImage selectedImage;
    private ProgressController progressController;
    private ModeController modeController;

    /**
     * A disabled save button is also dimmed to 60% alpha so the state is visible.
     */
    final void setConfirmEnabled(boolean enabled) {
        this.finishBtn.setEnabled(enabled);
        this.finishBtn.setAlpha(enabled ? 1.0f : 0.6f);
    }

    // Mode 0 shows the template editor, any other mode the free layout editor
    private void switchMode(int mode) {
        boolean isTemplate = mode == 0;
        findViewById(IdRes.templateTab).setSelected(isTemplate);
        findViewById(IdRes.freeTab).setSelected(!isTemplate);
        // Saving first keeps the outgoing editor's state under its own class name. On the very
        // first call currentEditor is null, so nothing is stored.
        saveState();
        if (isTemplate) {
            currentEditor = new PuzzleTemplateEditor(this, puzzleItems);
        } else {
            // The free layout only sees items before the first copy. For example, [A, B, copy of
            // A, C] gives [A, B].
            currentEditor = new FreeLayoutPanel(this, collectTemplateItems());
        }
        currentEditor.setContainer(container);
        if (currentEditor != null) {
            // Uses the same key that saveState writes, so each editor class has one stored state
            // slot.
            Object state = PuzzleActivityStack.getValue(currentEditor.getClass().getSimpleName());
            if (state != null) {
                currentEditor.restoreState(state);
            }
        }
    }

    private void saveState() {
        if (currentEditor != null) {
            PuzzleActivityStack.putValue(currentEditor.getClass().getSimpleName(), currentEditor.saveState());
        }
    }

    // Collects the items up to the first copied one
    private List collectTemplateItems() {
        List items = new ArrayList();
        for (PuzzleItem item : (ArrayList<PuzzleItem>) puzzleItems) {
            // This breaks rather than skips, so later items are dropped even when they are not
            // copies. For example, [A, copy of A, B] gives [A].
            if (item.isCopied()) {
                break;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Removes the item and passes its image to PuzzleActivityStack.dispatchImage. It then also
     * removes every remaining item with the same image path. For example, removing A from [A, copy
     * of A, B] leaves [B]. Save is disabled once the list is empty.
     */
    public final void removeItem(PuzzleItem puzzleItem) {
        this.puzzleItems.remove(puzzleItem);
        PuzzleActivityStack.dispatchImage(puzzleItem.getSelectImage());
        if (this.puzzleItems.isEmpty()) {
            setConfirmEnabled(false);
            return;
        }
        // Matches are collected first and removed afterwards with removeAll, so the list is not
        // changed while it is being iterated.
        ArrayList arrayList = new ArrayList();
        Iterator it = this.puzzleItems.iterator();
        while (it.hasNext()) {
            PuzzleItem puzzleItem2 = (PuzzleItem) it.next();
            if (puzzleItem.getImagePath().equals(puzzleItem2.getImagePath())) {
                arrayList.add(puzzleItem2);
            }
        }
        if (!arrayList.isEmpty()) {
            this.puzzleItems.removeAll(arrayList);
            if (this.puzzleItems.isEmpty()) {
                setConfirmEnabled(false);
            }
        }
    }

    /**
     * The request code 1 set here is the one onActivityResult uses to route the picked path to
     * selectedImage.
     */
    public final void pickImage(SelectImage selectImage) {
        this.selectedImage = selectImage;
        Intent intent = new Intent(this, PuzzleSelectActivity.class);
        intent.setAction("action_pick_image");
        startActivityForResult(intent, 1);
    }

    /**
     * The controller is created on first use and reused afterwards; onDestroy hides it only if it
     * was ever created.
     */
    public final ProgressController getLoadingDialog() {
        if (this.progressController == null) {
            this.progressController = new ProgressController(this);
        }
        return this.progressController;
    }

    public final ModeController getModeController() {
        return this.modeController;
    }

    /**
     * Does nothing when there are no items. An OutOfMemoryError or NullPointerException while
     * rendering ends in the save-failed toast instead of a crash.
     */
    public final void save() {
        if (!this.puzzleItems.isEmpty()) {
            Bitmap bitmap = null;
            try {
                bitmap = this.currentEditor.getBitmap();
            } catch (OutOfMemoryError | NullPointerException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                ToastUtil.show(this, StringRes.saveFailed);
                return;
            }
            String str = null;
            if (getIntent() != null) {
                // The save directory comes from the optional "save_dir" extra and stays null when
                // it is absent.
                str = getIntent().getStringExtra("save_dir");
            }
            BitmapSaveTask bitmapSaveTask = new BitmapSaveTask(getApplicationContext(), bitmap, str);
            bitmapSaveTask.setListener(new PuzzleSaveListener(this));
            bitmapSaveTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        }
    }

    public final void refreshTemplate() {
        // Only the template editor has a table layout; in free mode this call does nothing.
        if (this.currentEditor instanceof PuzzleTemplateEditor) {
            ((PuzzleTemplateEditor) this.currentEditor).getTableLayout().refresh();
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (1 == i) {
            String imagePath;
            // A result code of -1 is RESULT_OK. The tag is dispatched before the editor swaps the
            // image, and selectedImage is cleared whether or not a path arrived.
            if (i2 == -1 && intent != null && (imagePath = intent.getData().getPath()) != null) {
                PuzzleActivityStack.dispatchImageWithTag(selectedImage, imagePath);
                this.currentEditor.replaceImage(i, selectedImage, imagePath);
            }
            this.selectedImage = null;
            return;
        } else if (2 == i) {
            if (i2 == -1 && intent != null) {
                // Request 2 replaces an image by path alone, with no SelectImage.
                this.currentEditor.replaceImage(i, null, intent.getData().getPath());
                return;
            }
            return;
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.back) {
            onBackPressed();
        } else if (view.getId() == IdRes.save) {
            save();
        } else if (view.getId() == IdRes.templateTab) {
            // Tapping the tab that is already selected does nothing, so the current editor is not
            // rebuilt. ModeController records the mode before the switch.
            if (!view.isSelected()) {
                modeController.setMode(0);
                switchMode(0);
            }
        } else if (view.getId() == IdRes.freeTab && !view.isSelected()) {
            modeController.setMode(1);
            switchMode(1);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Setup runs only when "images" is non-empty. Otherwise no layout is set, and container,
        // finishBtn and currentEditor stay null.
        List parcelableArrayList = getIntent().getParcelableArrayListExtra("images");
        if (parcelableArrayList != null && !parcelableArrayList.isEmpty()) {
            modeController = new ModeController(this);
            modeController.setFreeBackground(FreeLayoutParser.iconPath(0));
            // Clearing first makes sure the list holds exactly the images from this intent.
            puzzleItems.clear();
            for (int i = 0; i < parcelableArrayList.size(); i++) {
                puzzleItems.add(new PuzzleItem(this, (SelectImage) parcelableArrayList.get(i)));
            }
            setContentView(LayoutRes.activityPuzzle);
            container = findViewById(IdRes.editorContainer);
            finishBtn = findViewById(IdRes.save);
            finishBtn.setOnClickListener(this);
            findViewById(IdRes.back).setOnClickListener(this);
            findViewById(IdRes.templateTab).setOnClickListener(this);
            findViewById(IdRes.freeTab).setOnClickListener(this);
            // This must come after the views are bound, because switchMode uses findViewById and
            // container. The starting mode comes from ModeController.
            switchMode(modeController.getMode());
            PuzzleActivityStack.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Editor state is saved before teardown so it outlives the activity. Then the activity
        // unregisters, drops its items, hides the dialog and cancels pending image loads.
        saveState();
        PuzzleActivityStack.removeActivity(this);
        this.puzzleItems.clear();
        if (this.progressController != null) {
            this.progressController.hideProgress();
        }
        PuzzleImageLoader.cancelPendingRequests();
        super.onDestroy();
    }
}
