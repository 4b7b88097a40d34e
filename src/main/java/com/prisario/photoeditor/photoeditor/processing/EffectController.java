package com.prisario.photoeditor.photoeditor.processing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.render.ActionCallback;
import com.prisario.photoeditor.view.render.BitmapCallback;
import com.prisario.photoeditor.view.render.CropBitmapHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the editor's photo and its edits as a stack of bitmaps: the loaded photo at the bottom,
 * one entry for each edit, and the entries undone above the current one for redo. The current
 * entry is shown on the photo view; call it from the UI thread.
 */
public final class EffectController {

    /**
     * Told on the UI thread whenever the stack changes.
     */
    public interface Listener {
        void onStackChanged(boolean canUndo, boolean canRedo);
    }

    private final PhotoView photoView;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Bitmap> stack = new ArrayList<>();
    private int current = -1;

    public EffectController(PhotoView photoView, Listener listener) {
        this.photoView = photoView;
        this.listener = listener;
    }

    /**
     * Sets the loaded photo. The editor loads it again on each resume: the edits on the stack stay
     * and the photo takes the bottom entry. Null (a failed load) empties the stack.
     */
    public void setBitmap(Bitmap bitmap, ActionCallback callback) {
        List<Bitmap> dropped = new ArrayList<>();
        if (bitmap == null) {
            dropped.addAll(stack);
            stack.clear();
            current = -1;
        } else if (stack.isEmpty()) {
            stack.add(bitmap);
            current = 0;
        } else {
            dropped.add(stack.set(0, bitmap));
        }
        show(dropped, callback);
    }

    /**
     * Puts an edit on top of the current entry; the entries that could be redone are dropped.
     */
    public void apply(Bitmap edited) {
        List<Bitmap> dropped = new ArrayList<>(stack.subList(current + 1, stack.size()));
        stack.subList(current + 1, stack.size()).clear();
        stack.add(edited);
        current = stack.size() - 1;
        show(dropped, null);
    }

    /**
     * The current entry; it stays owned by the stack.
     */
    public Bitmap getBitmap() {
        return current < 0 ? null : stack.get(current);
    }

    public boolean canUndo() {
        return current > 0;
    }

    public boolean canRedo() {
        return current < stack.size() - 1;
    }

    public void undo(ActionCallback callback) {
        if (canUndo()) {
            current--;
        }
        show(null, callback);
    }

    public void redo(ActionCallback callback) {
        if (canRedo()) {
            current++;
        }
        show(null, callback);
    }

    /**
     * Hands a copy of the current entry to the callback; null when there is none.
     */
    public void requestBitmap(BitmapCallback callback) {
        Bitmap bitmap = getBitmap();
        callback.onBitmapReady(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    /**
     * Shows the current entry again and tells the listener the stack's state.
     */
    public void refresh() {
        show(null, null);
    }

    public void onPause() {
        photoView.prepareForPause();
        photoView.onPause();
    }

    public void onResume() {
        photoView.onResume();
    }

    /**
     * The photo view switches to the current entry on its GL thread; the dropped bitmaps are freed
     * there afterwards, when no frame can still be drawing them.
     */
    private void show(final List<Bitmap> dropped, final ActionCallback callback) {
        listener.onStackChanged(canUndo(), canRedo());
        Bitmap bitmap = getBitmap();
        final CropBitmapHolder photo = bitmap == null ? null : CropBitmapHolder.fromBitmap(bitmap);
        photoView.queue(new Runnable() {
            @Override
            public void run() {
                photoView.setPhoto(photo, true);
                if (dropped != null) {
                    for (Bitmap old : dropped) {
                        old.recycle();
                    }
                }
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                }
            }
        });
    }
}
