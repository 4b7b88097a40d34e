package com.prisario.gallery.event;

/**
 * The device configuration changed (e.g. rotation); grids recompute their columns.
 */
public class ConfigChangeEvent {

    public static ConfigChangeEvent of() {
        return new ConfigChangeEvent();
    }

    public static ConfigChangeEvent create() {
        return of();
    }

    public static ConfigChangeEvent obtain() {
        return of();
    }
}
