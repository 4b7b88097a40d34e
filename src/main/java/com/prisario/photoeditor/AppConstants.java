/*
 * Names drawable resource ids from the app's generated R class, and the editor's code refers to
 * them through these fields. Removing or renaming a drawable makes the build fail at its line
 * here. The fields cover general editor images, four spacing icons, twenty-six effect icons, and a
 * few drawables with a _video suffix.
 */
package com.prisario.photoeditor;

import photo.album.hd.gallery.quickpic.R;

/**
 * Drawables, by the names the photo editor's code uses. The one-letter fields are the cell menu's effect
 * icons (PuzzleResources maps an effect index to them).
 */
public final class AppConstants
{
	public static final int PLACEHOLDER_IMAGE = R.drawable.placeholder_image_puzzle;
	/**
	 * The four spacing icons, from none to large, are paired by name with the spacing_* strings in
	 * StringRes.
	 */
	public static final int ic_spacing_large = R.drawable.ic_spacing_large_puzzle;
	public static final int ic_spacing_medium = R.drawable.ic_spacing_medium_puzzle;
	public static final int ic_spacing_none = R.drawable.ic_spacing_none_puzzle;
	public static final int ic_spacing_small = R.drawable.ic_spacing_small_puzzle;
	public static final int menu_background = R.drawable.menu_background_puzzle;
	public static final int pick_image = R.drawable.pick_image_puzzle;
	public static final int progress_drawable = R.drawable.progress_drawable_puzzle;
	/**
	 * Effect numbers follow declaration order, from effect 0 under u to effect 25 under A, not the
	 * order of the letters. The letters do not line up with StringRes: u here is effect 0's icon,
	 * but StringRes.u is effect 1's title. An effect's icon and title therefore sit under
	 * different letters unless both classes are mapped per index.
	 */
	public static final int u = R.drawable.effect_0_puzzle;
	public static final int v = R.drawable.effect_1_puzzle;
	public static final int g = R.drawable.effect_2_puzzle;
	public static final int h = R.drawable.effect_3_puzzle;
	public static final int w = R.drawable.effect_4_puzzle;
	public static final int n = R.drawable.effect_5_puzzle;
	public static final int B = R.drawable.effect_6_puzzle;
	public static final int j = R.drawable.effect_7_puzzle;
	public static final int e = R.drawable.effect_8_puzzle;
	public static final int s = R.drawable.effect_9_puzzle;
	public static final int y = R.drawable.effect_10_puzzle;
	public static final int z = R.drawable.effect_11_puzzle;
	public static final int i = R.drawable.effect_12_puzzle;
	public static final int C = R.drawable.effect_13_puzzle;
	public static final int l = R.drawable.effect_14_puzzle;
	public static final int q = R.drawable.effect_15_puzzle;
	public static final int o = R.drawable.effect_16_puzzle;
	public static final int k = R.drawable.effect_17_puzzle;
	public static final int f = R.drawable.effect_18_puzzle;
	public static final int t = R.drawable.effect_19_puzzle;
	public static final int r = R.drawable.effect_20_puzzle;
	public static final int m = R.drawable.effect_21_puzzle;
	public static final int d = R.drawable.effect_22_puzzle;
	public static final int p = R.drawable.effect_23_puzzle;
	public static final int x = R.drawable.effect_24_puzzle;
	public static final int A = R.drawable.effect_25_puzzle;
	/**
	 * From here on, the ids point to drawables with the _video suffix rather than _puzzle.
	 */
	public static final int dotSelected = R.drawable.dot_selected_video;
	public static final int dotNormal = R.drawable.dot_normal_video;
	public static final int pauseForeground = R.drawable.pause_foreground_video;
	public static final int dialogBackground = R.drawable.dialog_background_video;
}
