package com.prisario.gallery.event;

/**
 * The password check was left without unlocking.
 */
public class CancelLockEvent {
}
