package com.prisario.gallery.event;

/**
 * The pictures were re-sorted (newest or oldest first).
 */
public class SlideModeChangeEvent {

    public static SlideModeChangeEvent create() {
        return new SlideModeChangeEvent();
    }
}
