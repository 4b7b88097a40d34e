package com.prisario.gallery.event;

/**
 * The private content was locked again.
 */
public class LockPrivateEvent {
}
