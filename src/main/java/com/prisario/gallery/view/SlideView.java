/*
 * Cycles through its own copy of a list of ImageEntity objects. Each start() loads the current
 * item's thumbnail into this view and posts run() after Settings2.slideTime seconds. run() moves
 * the index forward, modulo the list size, and calls start() again. stop() hides the view and
 * removes the pending step, and detaching from the window also removes it.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.privacy.Settings2;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen slide show: shows one picture after another, Settings2.slideTime seconds each, and
 * starts over after the last.
 */
public class SlideView extends AppCompatImageView implements Runnable {

    private final List images = new ArrayList();
    private int index;

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(List images, int position) {
        this.images.clear();
        this.images.addAll(images);
        // An empty list cancels any pending step, because run() would divide by zero on it.
        if (this.images.isEmpty()) removeCallbacks(this);
        // A negative position becomes 0.
        index = Math.max(0, position);
    }

    public void start() {
        // Removing the pending step first keeps repeated start() calls from stacking several of
        // them.
        removeCallbacks(this);
        setVisibility(VISIBLE);
        if (!images.isEmpty()) {
            ImageLoader.loadThumbnail(getContext(), getCurrentImage(), this);
            // With slideTime 3, the next picture comes after 3000 ms.
            postDelayed(this, Settings2.slideTime * 1000L);
        }
    }

    public void stop() {
        removeCallbacks(this);
        setVisibility(GONE);
    }

    public ImageEntity getCurrentImage() {
        return images.isEmpty() ? null : (ImageEntity) images.get(index);
    }

    @Override
    public void run() {
        // With three images, index 2 wraps back to 0.
        index = (index + 1) % images.size();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
