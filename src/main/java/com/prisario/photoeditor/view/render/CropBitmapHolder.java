package com.prisario.photoeditor.view.render;

import android.graphics.Bitmap;

/**
 * A photo as the photo view shows it and the processors read and write it: a bitmap with its
 * size. A holder made by create has the size but no pixels until a processor writes it.
 */
public final class CropBitmapHolder {
    private Bitmap bitmap;
    private int width;
    private int height;

    private CropBitmapHolder(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public static CropBitmapHolder fromBitmap(Bitmap bitmap) {
        return new CropBitmapHolder(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    public static CropBitmapHolder create(int width, int height) {
        return new CropBitmapHolder(null, width, height);
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Takes the new pixels and their size. The old bitmap is left to its owner.
     */
    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    /**
     * Frees the pixels; the holder shows nothing afterwards.
     */
    public synchronized void clear() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
