/*
 * Holds a single int constant, assigned once in a static initializer.
 */
package com.prisario.ads;

public final class ThemeIds {
    public static final int dialogThemeId;
    static {
        dialogThemeId = 2131296644;
    }
}
