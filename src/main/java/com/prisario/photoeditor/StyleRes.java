package com.prisario.photoeditor;

import photo.album.hd.gallery.quickpic.R;

/**
 * Styles, by the names the photo editor's code uses.
 */
public final class StyleRes
{
	public static final int popup_animation = R.style.popup_animation_puzzle;
	public static final int dialogAnimation = R.style.dialog_animation_video;
}
