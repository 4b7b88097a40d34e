package com.prisario.gallery.event;

/**
 * A private album's content changed.
 */
public class AlbumChangedEvent {
}
