package com.prisario.gallery.event;

/**
 * The album groups changed.
 */
public class GroupChangeEvent {
}
