package com.prisario.photoeditor;

import photo.album.hd.gallery.quickpic.R;

/**
 * Styleable attributes, by the names the photo editor's code uses.
 */
public final class StyleableRes
{
	public static final int[] SquareFrameLayout = R.styleable.SquareFrameLayoutPuzzle;
	public static final int SquareFrameLayout_mode = R.styleable.SquareFrameLayoutPuzzle_mode_puzzle;
	public static final int SquareFrameLayout_ratio = R.styleable.SquareFrameLayoutPuzzle_ratio_puzzle;
}
