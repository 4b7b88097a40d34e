package com.prisario.gallery.event;

/**
 * A pattern and security question were set.
 */
public class LockSettings {

    public static LockSettings create() {
        return new LockSettings();
    }
}
