/*
 * Exercises the photo editor on a 400 by 300 photo: cropping, undo and redo, the filter screen
 * round trip, leaving doodle with Back, and handing a saved edit to the detail screen. openEditor
 * registers the MediaStore provider, opens the editor on the photo and waits for the photo view to
 * report non-empty bounds. Crops reuse the corner drag from PhotoCropActivityTest, so each keeps
 * the bottom right quarter, 200 by 150. The edit history is read through effectController, and the
 * static active flags of EffectAction and DoodleAction show whether a mode is still open.
 */
package com.prisario.photoeditor.ui;

import static com.prisario.gallery.database.DeviceMedia.awaitSlow;
import static com.prisario.photoeditor.ui.PhotoCropActivityTest.dragCornerToMiddle;
import static com.prisario.photoeditor.ui.PhotoCropActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.photoeditor.PhotoEditorFilterActivity;
import com.prisario.photoeditor.photoeditor.action.DoodleAction;
import com.prisario.photoeditor.photoeditor.action.EffectAction;
import com.prisario.photoeditor.view.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import host.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
    /**
     * Built afresh by openEditor before each test.
     */
    private PhotoEditorActivity editor;

    @Before
    public void openEditor() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Intent intent = new Intent().setData(Uri.fromFile(photo("edit_source.jpg", 400, 300)));
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // The photo view takes the photo on its GL thread.
        PhotoView photoView = editor.findViewById(IdRes.photoView);
        // Until the GL thread has the photo, its bounds are empty and a drag would miss the image.
        awaitSlow(() -> !photoView.getPhotoBounds().isEmpty());
    }

    /**
     * Opens crop mode and drags the corner to the centre; what finishes the crop is left to each
     * test's next click.
     */
    private void crop() {
        editor.findViewById(IdRes.cropEffect).performClick();
        PhotoView photoView = editor.findViewById(IdRes.photoView);
        dragCornerToMiddle(editor.findViewById(IdRes.cropView), photoView.getPhotoBounds());
    }

    @Test
    public void savedEditShowsOnTheDetailScreen() throws Exception {
        crop();
        editor.findViewById(IdRes.saveButton).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // Saving runs asynchronously, so the test waits until a started activity is recorded, then
        // expects request code 23 aimed at the detail screen.
        awaitSlow(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(23, started.requestCode);
        assertEquals(PhotoDetailActivity.class.getName(), started.intent.getComponent().getClassName());

        // The recorded intent feeds a fresh detail activity, so the detail screen is checked with
        // exactly what the editor sent.
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, started.intent).setup().get();
        ImageView image = detail.findViewById(IdRes.photoImage);
        // The screen first shows an empty bitmap drawable, then the loaded photo in it.
        awaitSlow(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shown bitmap has the cropped size: half of 400 by 300.
        assertEquals(200, shown.getWidth());
        assertEquals(150, shown.getHeight());
    }

    @Test
    public void undoAfterCropRestoresThePhoto() throws Exception {
        // The loaded bitmap is kept so assertSame later shows undo brings back that same object.
        Bitmap loaded = editor.effectController.getBitmap();
        crop();
        editor.findViewById(IdRes.undoButton).performClick();
        // Undo completes asynchronously; the redo button turning enabled marks that it is done.
        awaitSlow(() -> editor.findViewById(IdRes.redoButton).isEnabled());

        assertSame(loaded, editor.effectController.getBitmap());
        // With the only edit undone, undo turns disabled.
        assertFalse(editor.findViewById(IdRes.undoButton).isEnabled());
        editor.findViewById(IdRes.redoButton).performClick();
        // Redo brings back the 200-wide crop, and saving is allowed again.
        assertEquals(200, editor.effectController.getBitmap().getWidth());
        assertTrue(editor.findViewById(IdRes.saveAction).isEnabled());
    }

    @Test
    public void filterScreenResultBecomesAnEdit() throws Exception {
        editor.findViewById(IdRes.filterEffect).performClick();
        // The shadow records the filter screen's start instead of launching it, so the test builds
        // that screen itself from the intent.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoEditorFilterActivity.class.getName(), started.intent.getComponent().getClassName());

        PhotoEditorFilterActivity filter = Robolectric.buildActivity(PhotoEditorFilterActivity.class,
                started.intent).setup().get();
        filter.findViewById(IdRes.filterMono).performClick();
        filter.findViewById(IdRes.saveButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The filter screen's result is handed to the editor by hand, then 100 ms of main looper
        // time lets its posted work run.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Afterwards effect mode is closed and the filter is an undoable edit that can be saved.
        assertFalse(EffectAction.active);
        assertTrue(editor.effectController.canUndo());
        assertTrue(editor.findViewById(IdRes.saveAction).isEnabled());
    }

    @Test
    public void backKeyLeavesDoodleWithoutItsStrokes() throws Exception {
        Bitmap loaded = editor.effectController.getBitmap();
        editor.findViewById(IdRes.doodleEffect).performClick();
        assertTrue(DoodleAction.active);
        PhotoView photoView = editor.findViewById(IdRes.photoView);
        // One drag over the photo draws a stroke, which enables doodle's own undo.
        dragCornerToMiddle(editor.findViewById(IdRes.doodleView), photoView.getPhotoBounds());
        assertTrue(editor.findViewById(IdRes.doodleUndoButton).isEnabled());

        // canUndo is already true just after Back; after 300 ms of looper time and redo turning
        // enabled, the shown bitmap is again the loaded one, so the strokes are not kept.
        editor.onBackPressed();
        assertTrue(editor.effectController.canUndo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitSlow(() -> editor.findViewById(IdRes.redoButton).isEnabled());

        assertSame(loaded, editor.effectController.getBitmap());
        assertFalse(DoodleAction.active);
        assertEquals(View.VISIBLE, editor.findViewById(IdRes.undoButton).getVisibility());
    }
}
