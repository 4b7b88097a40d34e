/*
 * One thumbnail in the selection strip, with a delete button. bindPath loads the image for the
 * path the adapter supplies. A click on the delete button goes through the panel: the entry at
 * this holder's adapter position is removed from the selection, the adapter is told which item was
 * removed, and the panel refreshes its count and button state. Only the delete button has a
 * listener; the thumbnail itself does not respond to clicks.
 */
package com.prisario.photoeditor.puzzle.select;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;

final class SelectImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private ImageView deleteButton;
    private ImageView image;
    final SelectPanel panel;

    SelectImageHolder(SelectPanel paramSelectPanel, View paramView)
    {
        super(paramView);
        this.panel = paramSelectPanel;
        this.image = ((ImageView)paramView.findViewById(IdRes.select_item_image));
        this.deleteButton = ((ImageView)paramView.findViewById(IdRes.select_item_delete));
        this.deleteButton.setOnClickListener(this);
    }

    final void bindPath(String paramString)
    {
        // The adapter calls this for each bind with the path at this position.
        PuzzleImageLoader.loadCropped(this.image, paramString);
    }

    @Override
    public final void onClick(View paramView)
    {
        // Ignores the click when getAdapterPosition() returns -1.
        if (getAdapterPosition() != -1)
        {
            SelectImageAdapter localSelectImageAdapter = this.panel.adapter;
            int i = getAdapterPosition();
            // The entry leaves the selection before notifyItemRemoved(i), so getItemCount() already
            // returns the smaller count when the adapter is told.
            localSelectImageAdapter.panel.selection.removeAt(i);
            localSelectImageAdapter.notifyItemRemoved(i);
            // This runs after the removal so that the count label, the done button and the empty
            // hint reflect the smaller selection.
            this.panel.updateCount();
        }
    }
}
