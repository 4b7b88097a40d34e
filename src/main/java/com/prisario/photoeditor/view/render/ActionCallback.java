package com.prisario.photoeditor.view.render;

/**
 * Told on the UI thread when an editing step has been shown on the photo view.
 */
public interface ActionCallback {
    void onComplete();
}
