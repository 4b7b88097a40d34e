package com.prisario.gallery.event;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Asks the screens to reload after an action on media. Types: 0 geocode, 1 favourite, 2 rename,
 * 3 rotate, 4 move, 5 copy, 6 hide, 7 unhide, 8 delete; the image, when given, is the one changed.
 */
public class ReloadEvent {

    public final int type;
    private final ImageEntity image;

    private ReloadEvent(int type, ImageEntity image) {
        this.type = type;
        this.image = image;
    }

    public static ReloadEvent of(int type) {
        return new ReloadEvent(type, null);
    }

    public static ReloadEvent of(int type, ImageEntity image) {
        return new ReloadEvent(type, image);
    }

    public static ReloadEvent create(int type) {
        return of(type);
    }

    public final ImageEntity getImage() {
        return image;
    }
}
