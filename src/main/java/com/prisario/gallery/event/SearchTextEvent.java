package com.prisario.gallery.event;

/**
 * The search text was submitted.
 */
public class SearchTextEvent {
}
