/*
 * Decodes each of the layout's photos on a worker thread, holding the layout's monitor so
 * overlapping loads from repeated reloadCells calls run one after another. It then posts a
 * CellBuilder to the UI thread with the bitmaps in photo order. A photo whose load throws is
 * printed and skipped, so the bitmap list can be shorter than the photo list.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.Bitmap;

import lib.photo.editor.util.ImageLoader;

import com.prisario.photoeditor.entity.CollagePhoto;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

class PhotoLoader implements Runnable {

    final JigsawModelLayout layout;
    final int width;
    final int height;

    PhotoLoader(JigsawModelLayout layout, int width, int height) {
        this.layout = layout;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        synchronized (layout) {
            final ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < layout.photos.size(); i++) {
                try {
                    CollagePhoto photo = layout.photos.get(i);
                    Bitmap bitmap = ImageLoader.loadBitmap(layout.activity, photo.getPath(), photo.getTransformation());
                    bitmaps.add(bitmap);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            layout.activity.runOnUiThread(new CellBuilder(this, bitmaps));
        }
    }

}
