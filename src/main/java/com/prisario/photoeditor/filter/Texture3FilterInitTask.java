package com.prisario.photoeditor.filter;

import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Fills the filter's extra texture slots, on the GL thread inside draw(). The effect's own images
 * are not in the first commit: each slot gets a plain 1x1 colour that its shader
 * (res/raw/filter_*_puzzle.glsl) blends with the photo.
 */
final class Texture3FilterInitTask implements Runnable
{
	private static final int[] COLORS = { 0xFFFF8A80, 0xFFFFFF8D, 0xFF80D8FF };
	final Texture3Filter filter;

	Texture3FilterInitTask(Texture3Filter filter)
	{
		this.filter = filter;
	}

	@Override
	public final void run()
	{
		ShaderUtil.loadColorTextures(this.filter.textureIds, COLORS);
	}
}
