package com.prisario.photoeditor.filter;

import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Fills the filter's extra texture slots, on the GL thread inside draw(). The effect's own images
 * are not in the first commit: each slot gets a plain 1x1 colour that its shader
 * (res/raw/filter_*_puzzle.glsl) blends with the photo.
 */
final class Texture1FilterBInitTask implements Runnable
{
	private static final int[] COLORS = { 0xFF5C4A1E };
	final Texture1FilterB filter;

	Texture1FilterBInitTask(Texture1FilterB filter)
	{
		this.filter = filter;
	}

	@Override
	public final void run()
	{
		ShaderUtil.loadColorTextures(this.filter.textureIds, COLORS);
	}
}
