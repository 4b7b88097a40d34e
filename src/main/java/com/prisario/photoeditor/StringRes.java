package com.prisario.photoeditor;

import photo.album.hd.gallery.quickpic.R;

/**
 * Strings, by the names the photo editor's code uses. The one-letter fields name the cell menu's effects
 * (PuzzleResources maps an effect index to them).
 */
public final class StringRes
{
	public static final int album_all_photos = R.string.album_all_photos_puzzle;
	public static final int download_failed = R.string.download_failed_puzzle;
	public static final int download_succeeded = R.string.download_succeeded_puzzle;
	public static final int file_provider_authority = R.string.file_provider_authority_puzzle;
	public static final int p_not_support_video = R.string.p_not_support_video_puzzle;
	public static final int p_photos_max_hint = R.string.p_photos_max_hint_puzzle;
	public static final int saveFailed = R.string.save_failed_puzzle;
	public static final int selected_count = R.string.selected_count_puzzle;
	public static final int spacing_large = R.string.spacing_large_puzzle;
	public static final int spacing_medium = R.string.spacing_medium_puzzle;
	public static final int spacing_none = R.string.spacing_none_puzzle;
	public static final int spacing_small = R.string.spacing_small_puzzle;
	public static final int s = R.string.effect_0_puzzle;
	public static final int u = R.string.effect_1_puzzle;
	public static final int g = R.string.effect_2_puzzle;
	public static final int x = R.string.effect_3_puzzle;
	public static final int v = R.string.effect_4_puzzle;
	public static final int l = R.string.effect_5_puzzle;
	public static final int B = R.string.effect_6_puzzle;
	public static final int i = R.string.effect_7_puzzle;
	public static final int e = R.string.effect_8_puzzle;
	public static final int r = R.string.effect_9_puzzle;
	public static final int y = R.string.effect_10_puzzle;
	public static final int z = R.string.effect_11_puzzle;
	public static final int h = R.string.effect_12_puzzle;
	public static final int C = R.string.effect_13_puzzle;
	public static final int d = R.string.effect_14_puzzle;
	public static final int o = R.string.effect_15_puzzle;
	public static final int m = R.string.effect_16_puzzle;
	public static final int j = R.string.effect_17_puzzle;
	public static final int f = R.string.effect_18_puzzle;
	public static final int t = R.string.effect_19_puzzle;
	public static final int p = R.string.effect_20_puzzle;
	public static final int k = R.string.effect_21_puzzle;
	public static final int q = R.string.effect_22_puzzle;
	public static final int n = R.string.effect_23_puzzle;
	public static final int w = R.string.effect_24_puzzle;
	public static final int A = R.string.effect_25_puzzle;
	public static final int confirmTitle = R.string.confirm_title_editor;
	public static final int confirmMessage = R.string.confirm_message_editor;
	public static final int confirmPositive = R.string.confirm_positive_editor;
	public static final int confirmNegative = R.string.confirm_negative_editor;
	public static final int deleteTitle = R.string.delete_title_editor;
	public static final int deleteMessage = R.string.delete_message_editor;
	public static final int deleteSuccess = R.string.delete_success_editor;
	public static final int deleteFailed = R.string.delete_failed_editor;
	public static final int folderFormat = R.string.folder_format_editor;
	public static final int setAsChooserTitle = R.string.set_as_chooser_editor;
	public static final int load_failed = R.string.load_failed_editor;
}
