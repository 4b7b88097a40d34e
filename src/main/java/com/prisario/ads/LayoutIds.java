/*
 * Holds a single int constant, assigned once in a static initializer.
 */
package com.prisario.ads;

public final class LayoutIds {
    public static final int layoutId;
    static {
        layoutId = 2130968592;
    }
}
