/*
 * Controls the selection strip at the bottom of the picker: the chosen-image list, the count
 * label, the done button and the empty hint. Each mutator first changes the SelectImageList, then
 * notifies the adapter, then calls updateCount, so the count, the button state and the hint stay
 * consistent. Tapping done numbers every image by its position and opens PuzzleActivity with the
 * whole list, plus the save directory taken from the launching intent.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.DimenRes;
import com.prisario.photoeditor.IdRes;
import com.prisario.photoeditor.StringRes;
import com.prisario.photoeditor.model.ViewUtils;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;

import java.util.ArrayList;
import java.util.List;

public final class SelectPanel implements View.OnClickListener
{
    private PuzzleSelectActivity activity;
    SelectImageAdapter adapter;
    SelectImageList selection;
    private TextView countText;
    private View doneButton;
    private View emptyView;
    private RecyclerView recyclerView;

    public SelectPanel(PuzzleSelectActivity paramPuzzleSelectActivity, View paramView)
    {
        this.activity = paramPuzzleSelectActivity;

        // One spacing value serves both for the done button's larger touch area and for the
        // divider between thumbnails.
        int i = paramPuzzleSelectActivity.getResources().getDimensionPixelOffset(DimenRes.item_spacing);

        this.selection = new SelectImageList();

        this.recyclerView = paramView.findViewById(IdRes.select_list);
        this.emptyView = paramView.findViewById(IdRes.select_empty);

        this.countText = ((TextView)paramView.findViewById(IdRes.select_count));

        this.doneButton = paramView.findViewById(IdRes.select_done);
        this.doneButton.setOnClickListener(this);
        ViewUtils.expandTouchArea(this.doneButton, i, i, i, i);
        this.adapter = new SelectImageAdapter(this, paramPuzzleSelectActivity.getLayoutInflater());
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(paramPuzzleSelectActivity);
        localLinearLayoutManager.setAutoMeasureEnabled(true);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, which lays the thumbnails out in a
        // single row.
        localLinearLayoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(localLinearLayoutManager);
        this.recyclerView.addItemDecoration(new DividerDecoration(-1, i, 0));
        this.recyclerView.setAdapter(this.adapter);
        // This must run after the adapter is created, because updateCount reads the adapter's
        // count. It sets the label, the disabled done button and the hint for the empty starting
        // selection.
        updateCount();
    }

    final void updateCount()
    {
        int i = this.adapter.getItemCount();
        this.countText.setText(this.activity.getString(StringRes.selected_count, Integer.valueOf(i)));
        // Done is enabled and highlighted only when at least one image is chosen. With 0 images
        // both are false.
        this.doneButton.setEnabled(i > 0);
        this.doneButton.setSelected(i > 0);
        // The hint shows while nothing is chosen, unless hideList has hidden the list.
        this.emptyView.setVisibility(i > 0 ? 8 : this.recyclerView.getVisibility());
    }

    public final void hideList()
    {
        // Once the list is GONE, updateCount copies that GONE onto the hint whenever the selection
        // is empty, so the hint stays hidden too.
        this.recyclerView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
    }

    public final void removeImage(SelectImage paramSelectImage)
    {
        this.selection.removeImage(paramSelectImage);
        // A full refresh is used here because any number of entries may have been removed and
        // their positions are not known.
        this.adapter.notifyDataSetChanged();
        updateCount();
    }

    public final void updateImage(SelectImage paramSelectImage, String paramString)
    {
        this.selection.setImagePath(paramSelectImage, paramString);
        // The positions of the changed entries are not tracked, so every row is rebound.
        this.adapter.notifyDataSetChanged();
        updateCount();
    }

    public final void addPath(String paramString)
    {
        this.selection.addPath(paramString);
        // After the add, getItemCount() - 1 is the new last index. With three images it is 2, and the list
        // scrolls there.
        this.adapter.notifyItemInserted(this.adapter.getItemCount() - 1);
        ((LinearLayoutManager)this.recyclerView.getLayoutManager()).scrollToPosition(this.adapter.getItemCount() - 1);
        updateCount();
    }

    public final void addPaths(List paramList)
    {
        this.selection.addPaths(paramList);
        this.adapter.notifyItemInserted(this.adapter.getItemCount() - 1);
        ((LinearLayoutManager)this.recyclerView.getLayoutManager()).scrollToPosition(this.adapter.getItemCount() - 1);
        updateCount();
    }

    public final SelectImageList getSelection()
    {
        return this.selection;
    }

    @Override
    public final void onClick(View paramView)
    {
        // An empty selection does nothing here. The button is also disabled in that state.
        if (this.selection.size() > 0)
        {
            Intent localIntent = new Intent(this.activity, PuzzleActivity.class);
            ArrayList localArrayList = this.selection.getImages();
            // The index matches the list position: the third image gets 2. These are the live
            // selection objects, so the numbers stay on them afterwards.
            for (int i = 0; i < localArrayList.size(); i++)
                ((SelectImage)localArrayList.get(i)).index = i;
            localIntent.putParcelableArrayListExtra("images", localArrayList);
            // When the launching intent has no save_dir extra, getStringExtra yields null, and
            // that null is forwarded.
            if (this.activity.getIntent() != null)
                localIntent.putExtra("save_dir", this.activity.getIntent().getStringExtra("save_dir"));
            this.recyclerView.getContext().startActivity(localIntent);
        }
    }
}
