package com.prisario.gallery.view.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The preview's zoomable picture: the subsampling-scale-image-view library (double tap and pinch
 * zoom, pan, large files in tiles; a single tap is a click), with the calls the pages make.
 */
public class ScaleImageView extends SubsamplingScaleImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the source turned by orientation degrees (0, 90, 180 or 270), unzoomed.
     */
    public void setImage(ImageSource source, int orientation) {
        setOrientation(orientation);
        setImage(source.source);
    }

    /**
     * True while the picture is zoomed in.
     */
    public boolean needsReset() {
        return isReady() && getScale() > getMinScale();
    }

    public void reset() {
        resetScaleAndCenter();
    }
}
