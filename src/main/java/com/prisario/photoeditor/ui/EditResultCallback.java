package com.prisario.photoeditor.ui;

/**
 * Takes the photo the filter or mosaic screen returned, as JPEG bytes.
 */
public interface EditResultCallback {
    void onResult(byte[] data);
}
