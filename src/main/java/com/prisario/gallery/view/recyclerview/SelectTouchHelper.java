/*
 * Sees every touch on the grid before the RecyclerView does. The down records the finger's point
 * and the adapter position under it. In selection mode, the first mostly sideways move onto
 * another position takes over the gesture. From then on onInterceptTouchEvent returns true, so the
 * RecyclerView sends the rest of the gesture to onTouchEvent, and there each move selects the
 * range from the start position to the finger. updateSelection is only called with true, so moving
 * back does not clear images selected earlier in the drag.
 */
package com.prisario.gallery.view.recyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

/**
 * Slide-to-select on an image grid: in selection mode, a finger that moves sideways from one image
 * onto others selects every image from the first to the one under the finger. Vertical moves are
 * left to the list, so it still scrolls.
 */
public class SelectTouchHelper implements RecyclerView.OnItemTouchListener {

    private final ImageGroupAdapter adapter;
    /**
     * Holds NO_POSITION when the down landed on no child; in that case no drag can start during
     * this gesture.
     */
    private int startPosition = RecyclerView.NO_POSITION;
    private float downX, downY;
    /**
     * Set from the move that takes over until an up or cancel, and returned from
     * onInterceptTouchEvent.
     */
    private boolean dragging;

    public SelectTouchHelper(BaseActivity activity, ImageGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = e.getX();
                downY = e.getY();
                startPosition = positionAt(rv, e);
                break;
            case MotionEvent.ACTION_MOVE:
                int position = positionAt(rv, e);
                // Travel is measured from the down point. A down at (100,400) and a move to
                // (160,420) gives 60 > 20, so a drag starts. A move to (110,480) is left to
                // scroll. The position check keeps a sideways wobble inside one image from
                // starting a drag.
                if (!dragging && adapter.getSelection().getSelectionMode() && startPosition != RecyclerView.NO_POSITION
                        && position != startPosition && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                    dragging = true;
                    selectTo(position);
                }
                break;
            // Up, cancel and extra-pointer events end the drag, so the next gesture starts fresh.
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            selectTo(positionAt(rv, e));
        } else if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Returns NO_POSITION over the spacing between cells or outside the children.
     */
    private static int positionAt(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        return child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
    }

    private void selectTo(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Adapter positions count the section headers; the image index does not.
        int index = 0;
        // Walks positions 0 to `to`, advancing index only on image rows so that it matches
        // getAllImages(). With headers at 0 and 3, start 2 and finger at 5: positions 1, 2, 4 and
        // 5 map to images 0 to 3, and images 1, 2 and 3 are selected.
        int from = Math.min(startPosition, position), to = Math.max(startPosition, position);
        for (int i = 0; i <= to; i++) {
            if (!adapter.isHeaderPosition(i)) {
                if (i >= from) {
                    adapter.getSelection().updateSelection((ImageEntity) adapter.getAllImages().get(index), true);
                }
                index++;
            }
        }
        // Called once per move, after the whole range has been updated.
        adapter.notifyCheckChanged();
    }
}
