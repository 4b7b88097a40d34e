package com.prisario.gallery.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries screens share in their toolbar menu: above their own (top) and in place of them (alt).
 * None are shared: both lists are empty, so a screen's menu holds its own entries only.
 */
public final class MenuItemProvider {

    public static List<MenuItem2> createTopMenuItems() {
        return new ArrayList<>();
    }

    public static List<MenuItem2> createAltMenuItems() {
        return new ArrayList<>();
    }
}
