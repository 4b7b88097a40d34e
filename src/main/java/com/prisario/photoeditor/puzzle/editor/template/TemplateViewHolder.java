/*
 * Shows one template thumbnail, with a mark when it is the selected template, and turns a tap on
 * the row into a selection on the adapter.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;

final class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final PuzzleTemplateEditor owner;
    private View selectedMark;
    private ImageView thumbnail;

    TemplateViewHolder(PuzzleTemplateEditor templateEditor, View view) {
        super(view);
        this.owner = templateEditor;
        this.thumbnail = view.findViewById(IdRes.template_thumbnail);
        this.selectedMark = view.findViewById(IdRes.template_selected_mark);
        view.setOnClickListener(this);
    }

    final void bind(String assetPath, boolean selected) {
        int i;
        View view = this.selectedMark;
        if (selected) {
            i = 0;
        } else {
            i = 8;
        }
        // 0 is VISIBLE and 8 is GONE, so unselected rows take no space for the mark.
        view.setVisibility(i);
        PuzzleImageLoader.loadThumbnail(this.thumbnail, assetPath);
    }

    @Override
    public final void onClick(View view) {
        // The current adapter position is the template index, which selectIndex loads and saves.
        this.owner.adapter.selectIndex(getAdapterPosition());
    }
}
