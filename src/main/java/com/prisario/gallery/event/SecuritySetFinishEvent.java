package com.prisario.gallery.event;

/**
 * The security question setup finished.
 */
public class SecuritySetFinishEvent {

    public static SecuritySetFinishEvent obtain() {
        return new SecuritySetFinishEvent();
    }
}
