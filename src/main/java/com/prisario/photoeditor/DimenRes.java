package com.prisario.photoeditor;

import photo.album.hd.gallery.quickpic.R;

/**
 * Dimensions, by the names the photo editor's code uses.
 */
public final class DimenRes
{
	public static final int grid_image_spacing = R.dimen.grid_image_spacing_puzzle;
	public static final int item_spacing = R.dimen.item_spacing_puzzle;
	public static final int menu_height = R.dimen.menu_height_puzzle;
	public static final int template_item_spacing = R.dimen.template_item_spacing_puzzle;
}
