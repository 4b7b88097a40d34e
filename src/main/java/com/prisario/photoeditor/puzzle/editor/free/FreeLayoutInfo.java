/*
 * Placement of one image slot read from a free-layout XML: center, width, aspect ratio and
 * rotation.
 */
package com.prisario.photoeditor.puzzle.editor.free;

public final class FreeLayoutInfo {
    public float centerX;
    public float centerY;
    public float width;
    public float ratio;
    public int rotate;
}
