package com.prisario.gallery.view.lock;

final class GeometryUtil {

    static double distance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * True when (x, y) lies within radius of the centre (cx, cy).
     */
    static boolean isTouched(float cx, float cy, float radius, float x, float y) {
        return distance(cx, cy, x, y) <= radius;
    }
}
