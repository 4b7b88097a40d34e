/*
 * Tracks which album groups are picked in selection mode and reports to a single
 * SelectModeListener. Each change to the list reports the new count, and each setSelecting call
 * reports the mode. getSelected returns the live list, so changes a caller makes to it bypass
 * these notifications.
 */
package com.prisario.gallery.group;

import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public final class GroupSelection {

    private boolean selecting;
    private SelectModeListener callback;
    private final List selected = new ArrayList();

    private void notifyChanged() {
        if (callback != null) {
            callback.onSelectedCountChanged(selected.size());
        }
    }

    public final void clear() {
        selected.clear();
        notifyChanged();
    }

    public final void setCallback(SelectModeListener callback) {
        this.callback = callback;
    }

    public final void updateSelection(GroupEntity entity, boolean select) {
        // Removing first means a repeated select leaves a single entry, and deselecting a group
        // that was never selected changes nothing.
        selected.remove(entity);
        if (select) {
            selected.add(entity);
        }
        notifyChanged();
    }

    public final void replaceSelection(List entities) {
        selected.clear();
        selected.addAll(entities);
        notifyChanged();
    }

    public final void setSelecting(boolean value) {
        this.selecting = value;
        // Leaving selection mode clears the list without calling onSelectedCountChanged. Only
        // onSelectionModeChanged fires.
        if (!value) {
            selected.clear();
        }
        if (callback != null) {
            callback.onSelectionModeChanged(value);
        }
    }

    public final boolean isSelected(GroupEntity entity) {
        return entity == null ? false : selected.contains(entity);
    }

    public final List getSelected() {
        return selected;
    }

    /**
     * Keeps only the selected groups still present in result and stores result's own object for
     * each, so the selection points at the reloaded entities. Example: selected A and B, with
     * result holding A2 equal to A and C, leaves [A2] and reports a count of 1.
     */
    public final void retainAll(List result) {
        List finalResult = new ArrayList();
        for (Object model : selected) {
            int index = result.indexOf(model);
            if (index != -1) {
                finalResult.add(result.get(index));
            }
        }
        replaceSelection(finalResult);
    }

    public final boolean isSelecting() {
        return this.selecting;
    }
}
