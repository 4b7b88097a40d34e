package com.prisario.gallery.event;

/**
 * Posted by a media scan that found rows added, modified or deleted.
 */
public class MediaChangeEvent {

    public final boolean added;
    public final boolean modified;
    public final boolean deleted;

    public MediaChangeEvent(boolean added, boolean modified, boolean deleted) {
        this.added = added;
        this.modified = modified;
        this.deleted = deleted;
    }
}
