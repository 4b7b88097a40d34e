package com.prisario.gallery.view.square;

/**
 * The shape of a SquareFrameLayout: which side is given (WIDTH or HEIGHT) and the other side's
 * length as width / height.
 */
public final class SquareRatio {

    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;

    final int fixedSide;
    final float ratio;

    private SquareRatio(int fixedSide, float ratio) {
        this.fixedSide = fixedSide;
        this.ratio = ratio;
    }

    /**
     * of(HEIGHT, 0.75f): the height is the given one and the width three quarters of it.
     */
    public static SquareRatio of(int fixedSide, float ratio) {
        return new SquareRatio(fixedSide, ratio);
    }
}
