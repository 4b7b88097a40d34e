package com.prisario.photoeditor;

import photo.album.hd.gallery.quickpic.R;

/**
 * Layouts, by the names the photo editor's code uses.
 */
public final class LayoutRes
{
	public static final int activity_puzzle_share = R.layout.activity_share_puzzle;
	public static final int activityPuzzle = R.layout.activity_puzzle;
	public static final int free_item = R.layout.free_item_puzzle;
	public static final int free_panel = R.layout.free_panel_puzzle;
	public static final int item_album = R.layout.item_album_puzzle;
	public static final int item_grid_image = R.layout.item_grid_image_puzzle;
	public static final int item_preview = R.layout.item_preview_puzzle;
	public static final int item_select_image = R.layout.item_select_image_puzzle;
	public static final int item_share_target = R.layout.item_share_target_puzzle;
	public static final int layout_preview_pager = R.layout.layout_preview_pager_puzzle;
	public static final int menu_item = R.layout.menu_item_puzzle;
	public static final int popup_menu = R.layout.popup_menu_puzzle;
	public static final int prisario_activity_list = R.layout.prisario_activity_list_puzzle;
	public static final int template_editor = R.layout.template_editor_puzzle;
	public static final int template_item = R.layout.template_item_puzzle;
	public static final int activityPhotoEditor = R.layout.activity_photo_editor;
	public static final int activityPhotoCrop = R.layout.activity_photo_crop_editor;
	public static final int activityPhotoDetail = R.layout.activity_photo_detail_editor;
	public static final int activityFilter = R.layout.activity_filter_editor;
	public static final int activityMosaic = R.layout.activity_mosaic_editor;
}
