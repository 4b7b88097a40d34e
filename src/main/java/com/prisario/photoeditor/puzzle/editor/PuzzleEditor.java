/*
 * Defines the contract for both puzzle layout editors: attach to a container, render a bitmap,
 * replace images, and save or restore opaque state.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.prisario.photoeditor.puzzle.select.SelectImage;

public interface PuzzleEditor {
    Bitmap getBitmap();

    void replaceImage(int i, SelectImage selectImage, String str);

    void setContainer(ViewGroup viewGroup);

    void restoreState(Object object);

    Object saveState();
}
