/*
 * Handles touches on a template table so that a cell can be dragged onto another to swap them,
 * while gestures within one cell still reach that cell. The table is wrapped in a FrameLayout so a
 * translucent copy of the dragged cell can float above it. handleTouch hit-tests each event
 * against the table's children and tracks the cell where the gesture began. When the finger lifts
 * over a different cell after a drag, it reports both views to the SwapCallback.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class TableTouchHandler {
    private FrameLayout container;
    /**
     * True while the floating overlay is shown, which means the finger has moved off the cell
     * where the gesture began.
     */
    private boolean dragging = false;
    /**
     * Cell under the last ACTION_DOWN; it keeps receiving multi-touch events, so a pinch stays on
     * that cell.
     */
    private View draggedView;
    private SwapCallback listener;
    private ImageView overlayImage;
    private TableLayout table;

    public TableTouchHandler(TableLayout takeLayout) {
        this.table = takeLayout;
        this.container = new FrameLayout(this.table.getContext());
        this.container.addView(this.table, new FrameLayout.LayoutParams(-1, -2));
    }

    /**
     * Marks only the target child as selected; passing null clears every child.
     */
    private void highlightView(View target) {
        int count = this.table.getChildCount();
        int i = 0;
        while (i < count) {
            View child = this.table.getChildAt(i);
            child.setSelected(target == child);
            i++;
        }
    }

    private void showOverlay(boolean visible) {
        // Acts only when the state changes. The overlay is made once per drag from the dragged
        // cell's current bitmap, at two thirds of its size (300x240 becomes 200x160). This
        // requires the cell's drawable to be a BitmapDrawable.
        if (this.dragging != visible) {
            this.dragging = visible;
            if (this.overlayImage == null) {
                this.overlayImage = new ImageView(this.table.getContext());
                this.overlayImage.setAlpha(0.8f);
                this.overlayImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((this.draggedView.getWidth() * 2) / 3, (this.draggedView.getHeight() * 2) / 3);
                this.overlayImage.setImageBitmap(((BitmapDrawable) ((ImageView) this.draggedView).getDrawable().getCurrent()).getBitmap());
                this.container.addView(this.overlayImage, layoutParams);
            }
            this.overlayImage.setVisibility(this.dragging ? View.VISIBLE : View.GONE);
        }
    }

    public final FrameLayout getContainer() {
        return this.container;
    }

    public final void setListener(SwapCallback swapCallback) {
        this.listener = swapCallback;
    }

    public final boolean handleTouch(MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        View targetView = null;
        int count = this.table.getChildCount();
        int i = 0;
        while (true) {
            if (i >= count) {
                break;
            }
            View child = this.table.getChildAt(i);
            // The right edge is exclusive and the bottom edge inclusive; the first child that
            // matches wins.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                targetView = child;
                break;
            }
            i++;
        }
        // Outside every cell, only a lift or cancel does anything: it drops the overlay, ends the
        // drag and lets the dragged cell finish its gesture.
        if (targetView == null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                if (this.overlayImage != null) {
                    this.container.removeView(this.overlayImage);
                    this.overlayImage = null;
                }
                this.dragging = false;
                if (this.draggedView != null) {
                    this.draggedView.onTouchEvent(motionEvent);
                }
                highlightView(null);
            }
        } else if (this.dragging || motionEvent.getPointerCount() < 2) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.draggedView = targetView;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (this.draggedView == null) {
                    this.draggedView = targetView;
                }
                // Still over the start cell means no drag, and the event falls through to that
                // cell.
                if (this.draggedView == targetView) {
                    highlightView(null);
                    showOverlay(false);
                } else {
                    showOverlay(true);
                    highlightView(targetView);
                    int x2 = (int) motionEvent.getX();
                    int y2 = (int) motionEvent.getY();
                    if (this.overlayImage != null) {
                        // Centers the overlay on the finger; the event is consumed without
                        // reaching any cell.
                        this.overlayImage.setTranslationX((float) (x2 - (this.overlayImage.getWidth() / 2)));
                        this.overlayImage.setTranslationY((float) (y2 - (this.overlayImage.getHeight() / 2)));
                    }
                    return true;
                }
            } else {
                highlightView(null);
                // Lifting after a drag over another cell swaps the two cells; lifting over the
                // start cell does not.
                if (this.dragging) {
                    showOverlay(false);
                    this.draggedView.onTouchEvent(motionEvent);
                    if (!(this.draggedView == targetView || this.listener == null)) {
                        this.listener.swapCells(this.draggedView, targetView);
                    }
                }
                if (this.overlayImage != null) {
                    this.container.removeView(this.overlayImage);
                    this.overlayImage = null;
                }
            }
            // After the drag handling, the cell under the finger receives the event, including the
            // swap target on a lift.
            targetView.onTouchEvent(motionEvent);
        } else {
            if (this.draggedView == null) {
                this.draggedView = targetView;
            }
            this.draggedView.onTouchEvent(motionEvent);
        }
        return true;
    }
}
