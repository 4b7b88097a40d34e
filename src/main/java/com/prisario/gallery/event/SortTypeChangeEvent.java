package com.prisario.gallery.event;

/**
 * The album sort type or its order was changed.
 */
public class SortTypeChangeEvent {

    public static SortTypeChangeEvent create() {
        return new SortTypeChangeEvent();
    }
}
