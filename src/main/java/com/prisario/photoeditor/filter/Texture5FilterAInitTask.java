package com.prisario.photoeditor.filter;

import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Fills the filter's extra texture slots, on the GL thread inside draw(). The effect's own images
 * are not in the first commit: each slot gets a plain 1x1 colour that its shader
 * (res/raw/filter_*_puzzle.glsl) blends with the photo.
 */
final class Texture5FilterAInitTask implements Runnable
{
	private static final int[] COLORS = { 0xFFFFD180, 0xFFFFCC80, 0xFFFFE0B2, 0xFFFFB74D, 0xFFFFE57F };
	final Texture5FilterA filter;

	Texture5FilterAInitTask(Texture5FilterA filter)
	{
		this.filter = filter;
	}

	@Override
	public final void run()
	{
		ShaderUtil.loadColorTextures(this.filter.textureIds, COLORS);
	}
}
