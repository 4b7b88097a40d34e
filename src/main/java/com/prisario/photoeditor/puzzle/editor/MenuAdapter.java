/*
 * Backs the horizontal list of 26 effect entries in the puzzle popup menu and tracks which entry
 * is checked. Icons and names come from PuzzleResources by position. Selecting an entry rebinds
 * the old and new rows and applies that effect to the owner's PuzzleItem.
 */
package com.prisario.photoeditor.puzzle.editor;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.LayoutRes;

final class MenuAdapter extends RecyclerView.Adapter {
    final PuzzleMenu owner;
    private int selected;
    private LayoutInflater inflater;

    public MenuAdapter(PuzzleMenu owner, LayoutInflater inflater) {
        super();
        this.selected = 0;
        this.owner = owner;
        this.inflater = inflater;
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(this.owner, this.inflater.inflate(LayoutRes.menu_item, parent, false));
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuHolder menuHolder = (MenuHolder)holder;

        menuHolder.bind(PuzzleResources.getIconRes(position), PuzzleResources.getNameRes(position), this.selected == position);
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public int getItemCount() {
        return 26;
    }

    /**
     * Selecting the current index does nothing, so setEffect is not called. For example, with
     * selected at 3, select(5) rebinds rows 3 and 5 and applies effect 5. Because selected starts
     * at 0, an initial select(0) leaves the item's effect unchanged.
     */
    public void select(int index) {
        if(this.selected != index) {
            int previous = this.selected;
            this.selected = index;
            this.notifyItemChanged(previous);
            this.notifyItemChanged(this.selected);
            this.owner.editor.setEffect(index);
        }
    }
}
