package com.prisario.photoeditor.videoeditor.rangeview;

/**
 * Told by RangeBar when a finger goes down on it, before the range moves.
 */
public interface RangeListener {

    void onRangeDragStart();
}
