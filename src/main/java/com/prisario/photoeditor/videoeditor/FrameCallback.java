package com.prisario.photoeditor.videoeditor;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives the filmstrip from FrameExtractTask, on its worker thread.
 */
interface FrameCallback {

    void onFramesReady(BitmapDrawable drawable);
}
