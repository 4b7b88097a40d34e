/*
 * Lets the user pick a destination album for images handed over through TempDataStore, or create a
 * new album. start or startInPreview stores the list, and initViews takes it back. reloadGroups
 * then loads the bucket groups from ImageDatabase, works out the album all images already share,
 * and refreshes the adapter. AlbumListAdapter puts a new-album row at position 0 and one row per
 * group after it, so a group's index is always its adapter position minus one. Tapping a group
 * row, or confirming the new-album dialog, hands the images and the target GroupEntity to
 * AlbumActions.moveToGroup.
 */
package com.prisario.gallery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.core.AlbumActions;
import com.prisario.gallery.core.BaseListAdapter;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.dialog.NewAlbumCallback;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.privacy.GalleryPaths;
import com.prisario.gallery.privacy.TempDataStore;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.lb.library.FileUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class MoveToAlbumActivity extends BaseActivity {

	/**
	 * reloadGroups replaces this with the list from ImageDatabase; the adapter reads this field
	 * directly, so the new list is picked up on refresh.
	 */
	private List<GroupEntity> groups = new ArrayList<GroupEntity>();
	private List<ImageEntity> images = new ArrayList<ImageEntity>();
	private AlbumListAdapter adapter;
	/**
	 * Index into groups of the album all images share; taps on that row are ignored. It stays -1
	 * when no group matches.
	 */
	private int selectedIndex = -1;
	/**
	 * Bucket id whose row is drawn faded; it is only set when getCommonAlbumId returns a non-zero
	 * id.
	 */
	private int currentAlbumId;

	// Returns the album id shared by all images, or 0 when they come from different albums. The
	// index keeps an item's album (bucket) id in width.
	private int getCommonAlbumId() {
		// Widths 5, 5, 5 give 5; widths 5, 7 stop at the second entity and give 0; an empty or
		// null list gives 0.
		int id = 0;
		if (images != null && images.size() == 1) {
			id = images.get(0).getWidth();
			return id;
		}
		if (images == null || images.isEmpty()) {
			return id;
		}
		id = images.get(0).getWidth();
		for (ImageEntity entity : images) {
			if (id != entity.getWidth()) {
				return 0;
			}
		}
		return id;
	}

	/**
	 * Opens NewAlbumDialog prefilled with a generated name; confirming a non-blank name moves the
	 * images into a newly described group.
	 */
	private void showCreateAlbumDialog() {
		NewAlbumDialog dialog = new NewAlbumDialog(this, new NewAlbumCallback() {
			@Override
			public void onAlbumNameConfirmed(AlertDialog dialog, String name) {
				// A blank name builds no album; the dialog stays open so a name can be entered.
				if (name == null || name.trim().isEmpty()) {
					ToastUtil.showToast(MoveToAlbumActivity.this, R.string.new_album_name);
					return;
				}
				dialog.dismiss();
				// The new album is described only by its name and a path built from it;
				// AlbumActions receives it like any existing group.
				GroupEntity entity = new GroupEntity();
				entity.setBucketName(name);
				entity.setPath(FileUtil.buildAlbumPath(name));
				AlbumActions.moveToGroup(MoveToAlbumActivity.this, images, entity);
			}

			@Override
			public void setupEditText(EditText editText) {
				editText.setText(GalleryPaths.createNewAlbumName(MoveToAlbumActivity.this));
				// Selecting the whole prefilled name lets typing replace it at once.
				editText.setSelectAllOnFocus(true);
				editText.setHighlightColor(MoveToAlbumActivity.this.getResources().getColor(R.color.edit_text_hight_hint));
				KeyboardUtil.showSoftInput(editText, MoveToAlbumActivity.this);
			}
		});
		// If showing fails, the exception is printed and the screen stays as it is.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reloadGroups() {
		// clear empties the old list object; the field is then pointed at a fresh query result.
		groups.clear();
		GalleryPaths.clearAlbumFolders();
		groups = ImageDatabase.getInstance().queryBucketGroups();
		// The shared id feeds both the faded row (currentAlbumId) and the ignored-tap index
		// (selectedIndex).
		int common = getCommonAlbumId();
		if (common != 0) {
			currentAlbumId = common;
		}
		// The first group whose bucket id matches wins; with bucket ids 3, 5, 9 and a common id of
		// 5, selectedIndex becomes 1, which is adapter row 2.
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getBucketId() == common) {
				selectedIndex = i;
				break;
			}
		}
		// This must follow the field updates above so bound rows see the new groups and
		// currentAlbumId.
		adapter.refresh();
	}

	public static void start(Context context, List<ImageEntity> list) {
		Intent intent = new Intent(context, MoveToAlbumActivity.class);
		// The list travels through TempDataStore under this key, which initViews reads back.
		TempDataStore.putValue("move_or_cpoy_list", list);
		context.startActivity(intent);
	}

	/**
	 * Same as start, but the intent also carries is_in_preview set to true.
	 */
	public static void startInPreview(Context context, List<ImageEntity> list) {
		Intent intent = new Intent(context, MoveToAlbumActivity.class);
		intent.putExtra("is_in_preview", true);
		TempDataStore.putValue("move_or_cpoy_list", list);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_common;
	}

	@Override
	protected void initViews(View contentView, Bundle savedInstanceState) {
		super.initViews(contentView, savedInstanceState);
		CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
		toolbarLayout.setupWithTitleRes(this, R.string.main_add_to_album);
		RecyclerView recyclerView = findViewById(R.id.recyclerview);
		// The adapter is created before the list is read because reloadGroups calls
		// adapter.refresh.
		adapter = new AlbumListAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setHasFixedSize(false);
		recyclerView.setAdapter(adapter);
		images = (List<ImageEntity>) TempDataStore.takeValue("move_or_cpoy_list", true);
		// Without the list there is nothing to move, so the user is told and the screen closes
		// before any query runs.
		if (images == null) {
			ToastUtil.showToast(this, R.string.toast_change_setting_reoperation);
			finish();
			return;
		}
		reloadGroups();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Row 0 is the new-album entry; row n shows groups[n - 1].
	 */
	class AlbumListAdapter extends BaseListAdapter {

		@Override
		public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payload) {
			// position 0 is the "new album" entry
			if (position > 0) {
				MoveAlbumViewHolder albumHolder = (MoveAlbumViewHolder) holder;
				GroupEntity entity = groups.get(position - 1);
				// A zero currentAlbumId fades nothing, because mixed selections have no single
				// source album.
				if (currentAlbumId != 0 && currentAlbumId == entity.getBucketId()) {
					albumHolder.itemView.setAlpha(0.3f);
				} else {
					albumHolder.itemView.setAlpha(1f);
				}
				// Special groups never show the SD card icon; for other groups, FileUtil decides
				// whether their path is on the SD card.
				boolean isSdcard = ImageListUtil.isSpecialGroup(entity) ? false : FileUtil.isOnSdcard(MoveToAlbumActivity.this, entity.getPath());
				albumHolder.sdcardIcon.setVisibility(isSdcard ? View.VISIBLE : View.GONE);
				albumHolder.titleView.setText(entity.getBucketName());
				ImageLoader.loadGroupImage(MoveToAlbumActivity.this, entity, albumHolder.thumbnail);
				albumHolder.extraView.setText(getString(R.string.selected_count, entity.getCount()));
			}
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				return new NewAlbumViewHolder(
						LayoutInflater.from(MoveToAlbumActivity.this).inflate(R.layout.item_new_album_layout, parent, false));
			} else {
				return new MoveAlbumViewHolder(
						LayoutInflater.from(MoveToAlbumActivity.this).inflate(R.layout.item_album_list_layout, parent, false));
			}
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, so they are not tied to a particular group.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getDisplayCount() {
			// One extra row for the new-album entry; with no groups, the list still shows that
			// row.
			return groups != null ? (1 + groups.size()) : 1;
		}

		class NewAlbumViewHolder extends BaseViewHolder implements View.OnClickListener {

			NewAlbumViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				showCreateAlbumDialog();
			}

		}

		class MoveAlbumViewHolder extends BaseViewHolder implements View.OnClickListener {
			ImageView thumbnail;
			public TextView titleView, extraView;
			ImageView sdcardIcon;

			MoveAlbumViewHolder(View view) {
				super(view);
				thumbnail = view.findViewById(R.id.album_item_image);
				titleView = view.findViewById(R.id.album_item_title);
				extraView = view.findViewById(R.id.album_item_extra);
				sdcardIcon = view.findViewById(R.id.album_item_sdcard);
				view.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// Subtracting one skips the new-album row to get the index into groups.
				int position = getAdapterPosition() - 1;
				// Moving images into the album they all already belong to does nothing.
				if (position == selectedIndex) {
					return;
				}
				AlbumActions.moveToGroup(MoveToAlbumActivity.this, images, groups.get(position));
			}
		}

	}
}
