/*
 * Names the raw resources that are read as fragment shader source. Type10Filter and Type11Filter
 * pass TYPE10 and TYPE11 to ShaderUtil.readShaderSource and pair the text with
 * ShaderUtil.VERTEX_SHADER. Removing or renaming a raw file makes the build fail at its line here.
 */
package com.prisario.photoeditor;

import photo.album.hd.gallery.quickpic.R;

/**
 * Raw resources holding the filters' fragment shaders.
 */
public final class FilterShaderIds
{
	/**
	 * These are the shaders for filters with extra textures. The init tasks fill one colour slot
	 * each for Texture1FilterA and Texture1FilterB, three for Texture3Filter and five for each
	 * Texture5 filter.
	 */
	public static final int TEXTURE1_A = R.raw.filter_texture1a_puzzle;
	public static final int TEXTURE1_B = R.raw.filter_texture1b_puzzle;
	public static final int TEXTURE3 = R.raw.filter_texture3_puzzle;
	public static final int TEXTURE5_A = R.raw.filter_texture5a_puzzle;
	public static final int TEXTURE5_B = R.raw.filter_texture5b_puzzle;
	/**
	 * The type numbers skip 7, 14 to 16, 23 and 25, so an id cannot be worked out from a type
	 * number by arithmetic or array index; each must be named.
	 */
	public static final int TYPE1 = R.raw.filter_type1_puzzle;
	public static final int TYPE2 = R.raw.filter_type2_puzzle;
	public static final int TYPE3 = R.raw.filter_type3_puzzle;
	public static final int TYPE4 = R.raw.filter_type4_puzzle;
	public static final int TYPE5 = R.raw.filter_type5_puzzle;
	public static final int TYPE6 = R.raw.filter_type6_puzzle;
	public static final int TYPE8 = R.raw.filter_type8_puzzle;
	public static final int TYPE9 = R.raw.filter_type9_puzzle;
	public static final int TYPE10 = R.raw.filter_type10_puzzle;
	public static final int TYPE11 = R.raw.filter_type11_puzzle;
	public static final int TYPE12 = R.raw.filter_type12_puzzle;
	public static final int TYPE13 = R.raw.filter_type13_puzzle;
	public static final int TYPE17 = R.raw.filter_type17_puzzle;
	public static final int TYPE18 = R.raw.filter_type18_puzzle;
	public static final int TYPE19 = R.raw.filter_type19_puzzle;
	public static final int TYPE20 = R.raw.filter_type20_puzzle;
	public static final int TYPE21 = R.raw.filter_type21_puzzle;
	public static final int TYPE22 = R.raw.filter_type22_puzzle;
	public static final int TYPE24 = R.raw.filter_type24_puzzle;
	public static final int TYPE26 = R.raw.filter_type26_puzzle;
}
