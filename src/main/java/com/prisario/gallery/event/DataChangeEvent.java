package com.prisario.gallery.event;

/**
 * The shown data changed outside a media scan (settings that hide items, excluded albums, trash).
 */
public class DataChangeEvent {

    public final int type;

    private DataChangeEvent(int type) {
        this.type = type;
    }

    public static DataChangeEvent of(int type) {
        return new DataChangeEvent(type);
    }

    public static DataChangeEvent create(int type) {
        return of(type);
    }

    public static DataChangeEvent create() {
        return of(0);
    }
}
