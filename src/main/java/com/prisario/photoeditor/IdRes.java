package com.prisario.photoeditor;

import photo.album.hd.gallery.quickpic.R;

/**
 * View ids, by the names the photo editor's code uses.
 */
public final class IdRes
{
	public static final int back = R.id.back;
	public static final int download_progress = R.id.download_progress;
	public static final int download_state = R.id.download_state;
	public static final int drawerlayout_content = R.id.drawerlayout_content;
	public static final int editorContainer = R.id.editorContainer;
	public static final int freeTab = R.id.freeTab;
	public static final int free_container = R.id.free_container;
	public static final int free_item_icon = R.id.free_item_icon;
	public static final int free_item_selected = R.id.free_item_selected;
	public static final int free_recycler = R.id.free_recycler;
	public static final int item_check = R.id.item_check;
	public static final int item_icon = R.id.item_icon;
	public static final int item_name = R.id.item_name;
	public static final int iv_button_selected = R.id.iv_button_selected;
	public static final int iv_grid_check_button = R.id.iv_grid_check_button;
	public static final int iv_grid_image = R.id.iv_grid_image;
	public static final int iv_photo = R.id.iv_photo;
	public static final int layout_album_name = R.id.layout_album_name;
	public static final int layout_count = R.id.layout_count;
	public static final int layout_cover = R.id.layout_cover;
	public static final int layout_folder_recyclerview = R.id.layout_folder_recyclerview;
	public static final int layout_image_recyclerview = R.id.layout_image_recyclerview;
	public static final int layout_left_panel = R.id.layout_left_panel;
	public static final int layout_right_panel = R.id.layout_right_panel;
	public static final int layout_title_area = R.id.layout_title_area;
	public static final int layout_title_back_container = R.id.layout_title_back_container;
	public static final int layout_title_my_folders = R.id.layout_title_my_folders;
	public static final int menu_close = R.id.menu_close;
	public static final int menu_flip_horizontal = R.id.menu_flip_horizontal;
	public static final int menu_flip_vertical = R.id.menu_flip_vertical;
	public static final int menu_recycler = R.id.menu_recycler;
	public static final int menu_replace = R.id.menu_replace;
	public static final int menu_rotate = R.id.menu_rotate;
	public static final int save = R.id.save;
	public static final int select_count = R.id.select_count;
	public static final int select_done = R.id.select_done;
	public static final int select_empty = R.id.select_empty;
	public static final int select_item_delete = R.id.select_item_delete;
	public static final int select_item_image = R.id.select_item_image;
	public static final int select_list = R.id.select_list;
	public static final int share_back = R.id.share_back;
	public static final int share_banner_layout = R.id.share_banner_layout;
	public static final int share_home = R.id.share_home;
	public static final int share_image = R.id.share_image;
	public static final int share_item_icon = R.id.share_item_icon;
	public static final int share_item_label = R.id.share_item_label;
	public static final int share_list = R.id.share_list;
	public static final int spacing_button = R.id.spacing_button;
	public static final int templateTab = R.id.templateTab;
	public static final int template_container = R.id.template_container;
	public static final int template_list = R.id.template_list;
	public static final int template_selected_mark = R.id.template_selected_mark;
	public static final int template_thumbnail = R.id.template_thumbnail;
}
