/*
 * One row of the effect menu that shows an icon, a name and a check mark, and passes taps to the
 * owning menu's adapter.
 */
package com.prisario.photoeditor.puzzle.editor;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.IdRes;

final class MenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final PuzzleMenu owner;
    private ImageView icon;
    private TextView label;
    private View check;

    public MenuHolder(PuzzleMenu owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.icon = itemView.findViewById(IdRes.item_icon);
        this.label = itemView.findViewById(IdRes.item_name);
        this.check = itemView.findViewById(IdRes.item_check);
        itemView.setOnClickListener(this);
    }

    public void bind(int icon, int label, boolean check) {
        this.icon.setImageResource(icon);
        this.label.setText(label);
        View checkView = this.check;
        // 0 and 8 are View.VISIBLE and View.GONE, so an unchecked row's mark takes no space.
        int visibility = check ? 0 : 8;
        checkView.setVisibility(visibility);
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        // On devices the menu judged unable to run effects, taps are ignored and the selection
        // stays where it is.
        if(this.owner.supportsGles2) {
            this.owner.adapter.select(this.getAdapterPosition());
        }
    }
}
