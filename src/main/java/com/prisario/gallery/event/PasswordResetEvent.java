package com.prisario.gallery.event;

/**
 * The password was reset.
 */
public class PasswordResetEvent {
}
