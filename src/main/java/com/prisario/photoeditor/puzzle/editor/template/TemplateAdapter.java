/*
 * Supplies the row of template thumbnails for the current photo count and tracks which one is
 * selected. Selecting a thumbnail makes the editor load that template and records the choice for
 * that photo count.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.LayoutRes;

final class TemplateAdapter extends RecyclerView.Adapter {
    int selectedIndex = 0;
    final PuzzleTemplateEditor owner;
    private LayoutInflater inflater;
    /**
     * Number of thumbnails shown; any count outside 2 to 8 falls back to 5.
     */
    private final int spanCount;
    private int tableType;

    TemplateAdapter(PuzzleTemplateEditor templateEditor, LayoutInflater inflater2, int i) {
        int i2;
        this.owner = templateEditor;
        this.inflater = inflater2;
        this.tableType = i;
        // Number of templates available for the given image count
        if (i == 2) {
            i2 = 6;
        } else if (i == 3) {
            i2 = 7;
        } else if (i == 4) {
            i2 = 5;
        } else if (i == 5 || i == 6 || i == 7 || i == 8) {
            i2 = 6;
        } else {
            i2 = 5;
        }
        this.spanCount = i2;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TemplateViewHolder(this.owner, this.inflater.inflate(LayoutRes.template_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder eVar, int i) {
        TemplateViewHolder viewHolder = (TemplateViewHolder) eVar;
        int tableType2 = this.tableType;
        if (tableType2 == 0) {
            tableType2 = 1;
        }
        // A count of 0 borrows the icons for 1; e.g. 4 photos at position 3 show
        // puzzle/template/icon/table_4_3.png.
        viewHolder.bind("puzzle/template/icon/table_" + tableType2 + '_' + i + ".png", this.selectedIndex == i);
    }

    @Override
    public final int getItemCount() {
        return this.spanCount;
    }

    final void selectIndex(int i) {
        // Reselecting the current item does nothing. Otherwise the old and new rows are rebound so
        // only one shows the mark, then the table is rebuilt and the index is saved.
        if (this.selectedIndex != i) {
            int oldIndex = this.selectedIndex;
            this.selectedIndex = i;
            notifyItemChanged(oldIndex);
            notifyItemChanged(this.selectedIndex);
            this.owner.loadTable(i);
            this.owner.activity.getModeController().setTemplateIndex(this.owner.imageCount, i);
        }
    }
}
