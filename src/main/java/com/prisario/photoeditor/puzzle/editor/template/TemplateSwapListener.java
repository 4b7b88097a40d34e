package com.prisario.photoeditor.puzzle.editor.template;

import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.puzzle.editor.PuzzleItem;

/**
 * After a drag swap, the items owning the two views exchange views. The images move while the
 * table cells keep their positions.
 */
final class TemplateSwapListener implements SwapCallback {
    final PuzzleTemplateEditor owner;

    TemplateSwapListener(PuzzleTemplateEditor templateEditor) {
        this.owner = templateEditor;
    }

    @Override
    public final void swapCells(View view1, View view2) {
        // Every item is checked, and else-if keeps a single item from being moved twice in one
        // pass. The item moved second releases the view the first one has just taken, which clears
        // its click listener, so the first one's listener is set again at the end.
        PuzzleItem first = null;
        int i = 0;
        while (true) {
            int j = i;
            if (j < this.owner.itemList.size()) {
                PuzzleItem item = (PuzzleItem) this.owner.itemList.get(j);
                if (item.getImageView() == view1) {
                    item.attachImageView((ImageView) view2);
                    item.refreshView();
                    first = first == null ? item : first;
                } else if (item.getImageView() == view2) {
                    item.attachImageView((ImageView) view1);
                    item.refreshView();
                    first = first == null ? item : first;
                }
                i = j + 1;
            } else {
                first.getImageView().setOnClickListener(first);
                return;
            }
        }
    }
}
