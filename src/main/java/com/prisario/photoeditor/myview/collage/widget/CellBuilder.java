/*
 * Builds the collage's cell views on the UI thread once PhotoLoader has decoded every photo. It
 * first empties or creates the layout's cell list, then subtracts padding from the loader's width
 * and height to get the drawable area. For each photo index it maps that cell's top-left and
 * bottom-right ratio points to pixel margins and size, wires the layout's listeners, adds the view
 * and gives it the matching bitmap. When every cell is built it hides the loading indicator that
 * reloadCells showed.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import java.util.ArrayList;

class CellBuilder implements Runnable {

    /**
     * Decoded bitmaps in photo order; the loop reads bitmap i and photo i with the same index, so
     * both lists must line up.
     */
    final ArrayList bitmaps;
    final PhotoLoader loader;

    CellBuilder(PhotoLoader loader, ArrayList bitmaps) {
        this.loader = loader;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        // Clearing instead of replacing keeps the same list object that getCells hands out; the
        // old views were already removed by reloadCells.
        if (loader.layout.cells == null) {
            loader.layout.cells = new ArrayList<>();
        } else {
            loader.layout.cells.clear();
        }
        int canvasWidth = loader.width - loader.layout.getPaddingLeft() - loader.layout.getPaddingRight();
        int canvasHeight = loader.height - loader.layout.getPaddingTop() - loader.layout.getPaddingBottom();
        for (int i = 0; i < loader.layout.photos.size(); i++) {
            JigsawModelView cellView = new JigsawModelView(loader.layout.activity);
            String sRatio = loader.layout.layoutRatios.get(i * 4);
            String eRatio = loader.layout.layoutRatios.get(i * 4 + 2);
            String[] s = sRatio.split(":");
            String[] e = eRatio.split(":");
            // A start point of 0.5:0.25 on a 1000x800 canvas with margin 10 gives left 510 and top
            // 210; the end point subtracts the margin, so neighbouring cells are separated by
            // twice the margin.
            int left = (int) (Float.parseFloat(s[0]) * canvasWidth) + loader.layout.margin;
            int top = (int) (Float.parseFloat(s[1]) * canvasHeight) + loader.layout.margin;
            int right = (int) (Float.parseFloat(e[0]) * canvasWidth) - loader.layout.margin;
            int bottom = (int) (Float.parseFloat(e[1]) * canvasHeight) - loader.layout.margin;
            // abs keeps the size positive even if an end point lies left of or above its start
            // point.
            int cellWidth = Math.abs(right - left);
            int cellHeight = Math.abs(bottom - top);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
            params.leftMargin = left;
            params.topMargin = top;
            cellView.setLayoutParams(params);
            cellView.setPhoto(loader.layout.photos.get(i));
            cellView.setOnClickListener(loader.layout.clickListener);
            cellView.setOnLongClickListener(loader.layout.longClickListener);
            cellView.setOnCellSelectListener(loader.layout.cellListener);
            cellView.setOnPressListener(loader.layout.stateListener);
            cellView.setOnHighlightListener(loader.layout.selectListener);
            if (loader.layout.filterIds != null && loader.layout.filterIds.size() > i) {
                cellView.setFilterId(loader.layout.filterIds.get(i));
            }
            loader.layout.addView(cellView);
            // Relies on bitmaps holding one entry per photo, in the same order as layout.photos.
            cellView.setImageBitmap((Bitmap) bitmaps.get(i));
            loader.layout.cells.add(cellView);
        }
        loader.layout.activity.showLoading(false);
    }

}
