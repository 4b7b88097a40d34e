/*
 * Empty final class with only a public no-argument constructor.
 */
package com.prisario.gallery.privacy;

public final class Placeholder {

    public Placeholder() {
    }
}
