package com.prisario.photoeditor;

import photo.album.hd.gallery.quickpic.R;

/**
 * Animations, by the names the photo editor's code uses.
 */
public final class AnimRes
{
	public static final int preview_enter = R.anim.preview_enter_puzzle;
	public static final int preview_exit = R.anim.preview_exit_puzzle;
}
