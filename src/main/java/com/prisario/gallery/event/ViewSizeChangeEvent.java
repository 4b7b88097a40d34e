package com.prisario.gallery.event;

/**
 * The grid size (4, 5 or 6 columns) that the screens share was changed.
 */
public class ViewSizeChangeEvent {

    public final int viewSize;

    private ViewSizeChangeEvent(int viewSize) {
        this.viewSize = viewSize;
    }

    public static ViewSizeChangeEvent create(int viewSize) {
        return new ViewSizeChangeEvent(viewSize);
    }

    public static ViewSizeChangeEvent of(int viewSize) {
        return create(viewSize);
    }
}
