/*
 * Callbacks that SelectionManager fires on count, mode and selection changes.
 */
package com.prisario.gallery.group;

public interface SelectionListener {

    void onSelectedCountChanged(int count);


    void onSelectionModeChanged(boolean mode);

    void onSelectionChanged();
}
