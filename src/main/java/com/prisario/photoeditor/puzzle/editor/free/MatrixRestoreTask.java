/*
 * Reapplies saved sticker matrices to the free layout's items. It runs later on the UI thread,
 * posted by restoreState. The state is the map built by saveState, and each item's matrix is
 * looked up by its SelectImage. Nothing is restored when the state is null or when the map's size
 * differs from the item count.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.graphics.Matrix;

import com.prisario.photoeditor.puzzle.editor.PuzzleItem;
import com.prisario.photoeditor.view.sticker.StickerImageTarget;

import java.util.Map;

final class MatrixRestoreTask implements Runnable {
    final FreeLayoutPanel panel;
    final Object matrices;

    MatrixRestoreTask(FreeLayoutPanel panel, Object matrices) {
        super();
        this.panel = panel;
        this.matrices = matrices;
    }

    @Override
    public void run() {
        if (this.matrices != null) {
            Map map = (Map) this.matrices;
            if (this.panel.items.size() == map.size()) {
                for (Object item : this.panel.items) {
                    StickerImageTarget target = ((PuzzleItem) item).getStickerView();
                    if (target != null) {
                        target.setMatrix((Matrix)map.get(((PuzzleItem)item).getSelectImage()));
                    }
                }
            }
        }
    }
}
