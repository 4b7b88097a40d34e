package com.prisario.gallery.event;

import java.util.List;

/**
 * Carries a list of images, e.g. the new ones a media scan inserted.
 */
public class ImageListEvent {

    private final List images;

    private ImageListEvent(List images) {
        this.images = images;
    }

    public static ImageListEvent of(List images) {
        return new ImageListEvent(images);
    }

    public static ImageListEvent create(List images) {
        return of(images);
    }

    public final List getImages() {
        return images;
    }
}
