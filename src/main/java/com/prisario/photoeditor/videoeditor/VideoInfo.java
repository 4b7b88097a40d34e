package com.prisario.photoeditor.videoeditor;

/**
 * A video's frame size in pixels and its rotation in degrees, as VideoUtils reads them.
 */
public final class VideoInfo {

    private final int width;
    private final int height;
    private final int rotation;

    public VideoInfo(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getRotation() {
        return rotation;
    }
}
