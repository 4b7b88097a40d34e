package com.prisario.gallery.view.lock;

/**
 * One dot of the pattern grid: its centre, its number in the pattern string and its state (0
 * normal, 1 selected, 2 error).
 */
final class Cell {

    final float x;
    final float y;
    final int index;
    int state;

    Cell(float x, float y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }
}
