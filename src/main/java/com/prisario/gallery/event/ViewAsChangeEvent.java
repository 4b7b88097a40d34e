package com.prisario.gallery.event;

/**
 * The album list was switched between grid (false) and list (true).
 */
public class ViewAsChangeEvent {

    public final boolean listView;

    private ViewAsChangeEvent(boolean listView) {
        this.listView = listView;
    }

    public static ViewAsChangeEvent create(boolean listView) {
        return new ViewAsChangeEvent(listView);
    }
}
