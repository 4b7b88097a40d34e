/*
 * Single-method hook that the copy, move and rename result listeners call after a successful
 * result.
 */
package com.prisario.gallery.privacy;

public interface DoneCallback {
    void onDone();
}
