/*
 * Holds the current multi-selection as an ordered list compared with equals, and reports changes
 * to one optional SelectionListener. Every method that changes the selection reports the new count
 * except setSelectionMode, which reports only the mode even when leaving the mode clears the list.
 */
package com.prisario.gallery.group;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public final class SelectionManager {
    private final List selectedItems = new ArrayList<>();
    private SelectionListener listener;
    private boolean selectionMode;

    private void notifyListener() {
        if (listener != null) {
            listener.onSelectedCountChanged(selectedItems.size());
        }
    }

    public final void clearSelection() {
        selectedItems.clear();
        notifyListener();
    }

    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Removing before adding prevents a duplicate and moves a reselected entity to the end of the
     * list.
     */
    public final void updateSelection(ImageEntity entity, boolean isSelected) {
        selectedItems.remove(entity);
        if (isSelected) {
            selectedItems.add(entity);
        }
        notifyListener();
    }

    public final void setSelectedAll(List images, boolean selectAll) {
        // Same remove-then-add pattern for a whole list, so selecting all twice does not double
        // the entries.
        selectedItems.removeAll(images);
        if (selectAll) {
            selectedItems.addAll(images);
        }
        notifyListener();

    }

    public final void setSelectionMode(boolean mode) {
        selectionMode = mode;
        if (!selectionMode) {
            selectedItems.clear();
        }
        if (listener != null) {
            listener.onSelectionModeChanged(selectionMode);
        }
    }

    public final boolean isSelected(ImageEntity entity) {
        return entity != null && selectedItems.contains(entity);
    }

    public final boolean areAllSelected(List images) {
        // An empty list counts as all selected because containsAll of nothing is true; null gives
        // false.
        return images != null && selectedItems.containsAll(images);
    }

    public final List getSelectedItems() {
        // Returns the live list, so changes made by callers bypass the listener.
        return selectedItems;
    }

    public final void updateSelectionAndNotify(ImageEntity entity, boolean isSelected) {
        selectedItems.remove(entity);
        if (isSelected) {
            selectedItems.add(entity);
        }
        notifyListener();
        if (listener != null) {
            // The only method that also fires onSelectionChanged, after the count callback.
            listener.onSelectionChanged();
        }
    }

    public final void replaceSelection(List newItems) {
        selectedItems.clear();
        selectedItems.addAll(newItems);
        notifyListener();
    }


    /**
     * Keeps each selected entity that is still equal to an item in currentImages and swaps in that
     * item's instance, in the old selection's order. If A and B are selected and only B is still
     * present, only B stays selected.
     */
    public final void retainSelection(List currentImages) {
        List newSelection = new ArrayList<>();

        for (ImageEntity selectedItem : (List<ImageEntity>) selectedItems) {
            int selectedIndex = currentImages.indexOf(selectedItem);
            if (selectedIndex != -1) {
                newSelection.add(currentImages.get(selectedIndex));
            }
        }

        replaceSelection(newSelection);
    }

    public final boolean getSelectionMode() {
        return selectionMode;
    }

    public final boolean isAllFavorite() {
        // An empty selection returns true; otherwise every item must report hasDuration.
        for (ImageEntity item : (List<ImageEntity>) selectedItems) {
            if (!item.hasDuration()) {
                return false;
            }
        }
        return true;
    }
}
