/*
 * Feeds the free layout's background picker. Position 0 is the gallery entry, positions 1 and 2
 * are bundled backgrounds, and later positions are downloadable. names holds the bundled icon
 * paths, urls holds the download address for each position, and selected is the highlighted
 * position. select maps an image path back to its position, so the highlight follows whichever
 * background is applied.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.LayoutRes;
import com.prisario.photoeditor.model.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

final class FreeItemAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private final int itemCount;
    private final List names;
    /**
     * Starts at 1, the first bundled background. A value of 0 means no highlight, because
     * onBindViewHolder never highlights position 0.
     */
    int selected;
    final FreeLayoutPanel panel;
    /**
     * Indexed by adapter position. The first three entries are empty because those positions are
     * never downloaded.
     */
    public String[] urls;

    FreeItemAdapter(FreeLayoutPanel panel, LayoutInflater inflater) {
        super();
        this.selected = 1;
        this.itemCount = 7;
        this.names = new ArrayList(7);
        this.urls = new String[] { "", "", "", "http://downloads.example/backgrounds/free_2.jpg", "http://downloads.example/backgrounds/free_3.jpg", "http://downloads.example/backgrounds/free_4.jpg", "http://downloads.example/backgrounds/free_5.jpg", "http://downloads.example/backgrounds/free_6.jpg" };
        this.panel = panel;
        this.inflater = inflater;
        int i;
        for(i = 0; i < 7; ++i) {
            this.names.add(FreeLayoutParser.iconPath(i));
        }
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FreeItemHolder(this.panel, this.inflater.inflate(LayoutRes.free_item, parent, false));
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FreeItemHolder itemHolder = (FreeItemHolder)holder;
        boolean isSelected = this.selected != 0 && this.selected == position;
        itemHolder.bind(position, isSelected);
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public int getItemCount() {
        return 8;
    }

    void select(String img) {
        int position;
        // lastIndexOf returns -1 for an unknown path, so a path found in neither list lands on
        // position 0 and no row is highlighted. A bundled path maps to its index plus one, so
        // free_0.jpg at index 0 gives position 1.
        int index = this.names.lastIndexOf(img) + 1;
        int i = 0;
        while(true) {
            if(i >= this.urls.length) {
                position = index;
                break;
            }

            // A match against a downloaded file's path takes priority over the bundled-name
            // position, and the first matching url decides the row.
            if(DownloadManager.getFilePath(this.urls[i]).equals(img)) {
                position = i;
                break;
            }

            ++i;
        }

        if(this.selected != position) {
            int previous = this.selected;
            this.selected = position;
            this.notifyItemChanged(previous);
            this.notifyItemChanged(this.selected);
        }

        // Scrolls even when the selection has not changed, so the highlighted row stays in view.
        this.panel.recycler.scrollToPosition(this.selected);
    }

    /**
     * Takes an index into names, which is the adapter position minus one.
     */
    String nameAt(int position) {
        return (String) this.names.get(position);
    }
}
