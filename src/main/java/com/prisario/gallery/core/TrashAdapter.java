/*
 * Binds the bin's items to a grid, with one SelectionManager holding both edit mode and the
 * selection. Holders draw their check from it, and taps and long presses change it. enterEditMode,
 * exitEditMode and selectAll change it in bulk, then redraw every row's check through a "check"
 * payload that skips reloading thumbnails.
 */
package com.prisario.gallery.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.SelectionManager;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.view.skinview.ColorImageView;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * The bin's grid. Outside edit mode a tap opens the item in the bin's viewer and a long press
 * starts edit mode with it selected; in edit mode a tap toggles it.
 */
public class TrashAdapter extends RecyclerView.Adapter<TrashAdapter.Holder> {

    private final BaseActivity activity;
    private final SelectionManager selector = new SelectionManager();
    /**
     * Starts empty so the grid shows nothing before setItems is called.
     */
    private List<ImageEntity> items = new ArrayList<>();

    public TrashAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public SelectionManager getSelector() {
        return selector;
    }

    public List<ImageEntity> getItems() {
        return items;
    }

    /**
     * In edit mode the selection keeps only the items still in the bin.
     */
    public void setItems(List<ImageEntity> items) {
        // The list is kept, not copied; notifyDataSetChanged rebinds every row, since items may
        // have come or gone.
        this.items = items;
        if (selector.getSelectionMode()) {
            selector.retainSelection(items);
        }
        notifyDataSetChanged();
    }

    public void enterEditMode() {
        selector.setSelectionMode(true);
        notifyCheckChanged();
    }

    public void exitEditMode() {
        selector.setSelectionMode(false);
        notifyCheckChanged();
    }

    public void selectAll(boolean select) {
        selector.setSelectedAll(items, select);
        notifyCheckChanged();
    }

    public void notifyCheckChanged() {
        // The payload sends each row to the payload onBindViewHolder, which only calls
        // updateCheckState.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.layout_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The bound entity is kept on the holder so its clicks act on the item it shows now.
        holder.entity = items.get(position);
        ImageLoader.loadImage(activity, holder.entity, holder.imageView);
        holder.updateCheckState();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageEntity entity;
        final ImageView imageView;
        final ImageView selectBg;
        final ColorImageView checkBox;

        Holder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_image_view);
            selectBg = view.findViewById(R.id.item_image_select_bg);
            checkBox = view.findViewById(R.id.item_image_select);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void updateCheckState() {
            boolean editMode = selector.getSelectionMode();
            // Outside edit mode nothing shows as selected, whatever the selector still holds.
            boolean selected = editMode && selector.isSelected(entity);
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkBox.setSelected(selected);
            checkBox.setChecked(selected);
            selectBg.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (selector.getSelectionMode()) {
                // Only this row changes, so it redraws itself instead of refreshing the whole
                // grid.
                selector.updateSelection(entity, !selector.isSelected(entity));
                updateCheckState();
            } else {
                // The viewer gets the whole bin list, opened at the tapped item's index found by
                // indexOf.
                PhotoPreviewTrashActivity.startWithoutSelector(activity, items, items.indexOf(entity));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Every row's check box appears when edit mode starts, so the whole grid is refreshed.
            // In edit mode a long press does nothing, but returning true still consumes it.
            if (!selector.getSelectionMode()) {
                selector.setSelectionMode(true);
                selector.updateSelection(entity, true);
                notifyCheckChanged();
            }
            return true;
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind with a thumbnail load; any payload means only
        // the check state changed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateCheckState();
        }
    }
}
