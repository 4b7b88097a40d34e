package com.prisario.gallery.group;

/**
 * Receives GroupSelection's changes: the selected count, and entering or leaving selection mode.
 */
public interface SelectModeListener {

    void onSelectedCountChanged(int count);

    void onSelectionModeChanged(boolean selectMode);
}
