package com.prisario.photoeditor.mapping;

/**
 * Quad geometry for the filters: the full clip-space quad as a triangle strip, and its texture
 * coordinates for each rotation and flip.
 */
public final class GlGeometry
{
	/**
	 * Bottom-left, bottom-right, top-left, top-right.
	 */
	public static final float[] VERTICES = { -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F };

	/**
	 * Texture corners for VERTICES. A bitmap's first row is at t = 0, so the bottom of the quad
	 * takes t = 1 and the image stands upright.
	 */
	public static final float[] TEXTURE_COORDS = { 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F };

	/**
	 * Each quarter turn moves every vertex to the texture corner of its neighbour; the flips then
	 * mirror s or t.
	 */
	public static float[] getTextureCoords(int rotation, boolean flipHorizontal, boolean flipVertical)
	{
		// Corner order around the quad: bottom-left, bottom-right, top-right, top-left.
		int[] ring = { 0, 1, 3, 2 };
		float[] coords = new float[8];
		for (int i = 0; i < 4; i++)
		{
			int from = ring[(i + rotation) % 4];
			coords[ring[i] * 2] = TEXTURE_COORDS[from * 2];
			coords[ring[i] * 2 + 1] = TEXTURE_COORDS[from * 2 + 1];
		}
		for (int i = 0; i < 8; i += 2)
		{
			if (flipHorizontal)
			{
				coords[i] = 1.0F - coords[i];
			}
			if (flipVertical)
			{
				coords[i + 1] = 1.0F - coords[i + 1];
			}
		}
		return coords;
	}
}
