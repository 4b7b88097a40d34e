package com.prisario.gallery.event;

/**
 * The private album's sort type was changed.
 */
public class PrivacySortChangeEvent {

    public static PrivacySortChangeEvent create() {
        return new PrivacySortChangeEvent();
    }
}
