/*
 * Watches a free-layout background load. When the load yields no bitmap, it loads the first
 * bundled background into the panel's sticker view and records it as the chosen background.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.graphics.Bitmap;

import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;
import com.lb.library.image.BitmapCallback;

final class BitmapLoadCallback implements BitmapCallback {
    final String path;
    final FreeLayoutPanel panel;

    BitmapLoadCallback(FreeLayoutPanel panel, String path) {
        super();
        this.panel = panel;
        this.path = path;
    }

    @Override  // com.lb.library.image.BitmapCallback
    public void onBitmapLoaded(Bitmap icon) {
        if(icon == null) {
            // Fall back to the first bundled background
            String defaultPath = FreeLayoutParser.iconPath(0);
            // Skipped when the default itself failed. The default's reload also gets no callback,
            // so a failing default cannot trigger this again.
            if(!defaultPath.equals(this.path)) {
                PuzzleImageLoader.loadStickerImage(panel.sticker, defaultPath, null);
                this.panel.activity.getModeController().setFreeBackground(defaultPath);
            }
        }
    }
}
