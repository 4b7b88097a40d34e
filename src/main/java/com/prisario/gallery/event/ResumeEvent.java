package com.prisario.gallery.event;

/**
 * The main screen was resumed.
 */
public class ResumeEvent {

    public static ResumeEvent of() {
        return new ResumeEvent();
    }
}
