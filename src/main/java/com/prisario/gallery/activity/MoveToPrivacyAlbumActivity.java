/*
 * Moves images, handed over through TempDataStore under move_list, into one of the privacy folders
 * or into a new one. start launches the screen for a result with request code 9; initViews takes
 * the list back, and reloadAlbums loads ImageListUtil.getPrivacyGroups into
 * PrivacyAlbumListAdapter. Folder rows and the new-folder dialog both end in
 * ImageListUtil.moveToAlbum with a folder name. On success, a count toast is shown,
 * AlbumChangedEvent is posted on MainThreadBus, RESULT_OK is set and the screen closes; on
 * failure, only a save_error toast appears. CancelLockEvent closes the screen, and
 * LockPrivateEvent is passed on to handleLockPrivate.
 */
package com.prisario.gallery.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.core.BaseListAdapter;
import com.prisario.gallery.dialog.NewAlbumCallback;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.event.AlbumChangedEvent;
import com.prisario.gallery.event.CancelLockEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.LockPrivateEvent;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.privacy.GalleryPaths;
import com.prisario.gallery.privacy.TempDataStore;
import com.squareup.otto.Subscribe;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class MoveToPrivacyAlbumActivity extends BaseActivity {

    /**
     * After setGroups, this list is shared by reference with the adapter; the duplicate-name
     * check, the suggested name and folder taps all read it.
     */
    private List<GroupEntity> groups = new ArrayList<GroupEntity>();
    private List<ImageEntity> images = new ArrayList<ImageEntity>();
    private PrivacyAlbumListAdapter adapter;

    /**
     * clear empties the previous list before the field gets the fresh one. The fresh list is then
     * handed to the adapter, so both point at the same list.
     */
    private void reloadAlbums() {
        groups.clear();
        GalleryPaths.clearAlbumFolders();
        groups = ImageListUtil.getPrivacyGroups();
        adapter.setGroups(groups);
    }

    private void showCreateFolderDialog() {
        NewAlbumDialog dialog = new NewAlbumDialog(this, new NewAlbumCallback() {
            @Override
            public void onAlbumNameConfirmed(AlertDialog dialog, String name) {
                // Trimming first means a name of only spaces counts as empty, and surrounding
                // spaces never reach the folder name.
                name = name.trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(MoveToPrivacyAlbumActivity.this, R.string.new_album_name);
                    return;
                }
                // Both rejections leave the dialog open so the name can be edited; only a valid,
                // unused name dismisses it.
                if (ImageListUtil.containsGroupName(name, groups)) {
                    ToastUtil.showToast(MoveToPrivacyAlbumActivity.this, R.string.already_exists);
                    return;
                }
                dialog.dismiss();
                // A new folder goes through the same moveToAlbum call as an existing one; only the
                // name differs.
                boolean success = ImageListUtil.moveToAlbum(images, name);
                if (success) {
                    // More than one image picks the plural string: 3 images show
                    // move_to_folder_finishs formatted with 3, while one image uses
                    // move_to_folder_finish with 1.
                    boolean isMore = images.size() > 1;
                    ToastUtil.showMessage(MoveToPrivacyAlbumActivity.this, getString(isMore ? R.string.move_to_folder_finishs : R.string.move_to_folder_finish, images.size()));
                    MainThreadBus.getInstance().post(new AlbumChangedEvent());
                    // The caller that used start receives RESULT_OK for request code 9 only after
                    // a successful move.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(MoveToPrivacyAlbumActivity.this, R.string.save_error);
                }
            }

            @Override
            public void setupEditText(EditText editText) {
                // ImageListUtil builds the suggested name from the current groups; select-all on
                // focus lets typing replace it.
                editText.setText(ImageListUtil.newFolderName(MoveToPrivacyAlbumActivity.this, groups));
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(MoveToPrivacyAlbumActivity.this.getResources().getColor(R.color.edit_text_hight_hint));
                KeyboardUtil.showSoftInput(editText, MoveToPrivacyAlbumActivity.this);
            }
        });
        // If showing fails, the exception is printed and otherwise ignored.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is kept in TempDataStore under move_list for initViews to take back; request code 9
     * tags the result.
     */
    public static void start(BaseActivity activity, List<ImageEntity> list) {
        Intent intent = new Intent(activity, MoveToPrivacyAlbumActivity.class);
        TempDataStore.putValue("move_list", list);
        activity.startActivityForResult(intent, 9);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        super.initViews(contentView, savedInstanceState);
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupWithTitleRes(this, R.string.add_to_folder);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is assigned before the list is read because reloadAlbums calls
        // adapter.setGroups.
        recyclerView.setAdapter(adapter = new PrivacyAlbumListAdapter(this));
        images = (List<ImageEntity>) TempDataStore.takeValue("move_list", true);
        // Without the list there is nothing to move, so a toast is shown and the screen closes.
        if (images == null) {
            ToastUtil.showToast(this, R.string.toast_change_setting_reoperation);
            finish();
            return;
        }
        reloadAlbums();
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        handleLockPrivate();
    }

    /**
     * Keeps its own groups reference, set by setGroups; row 0 is the new-folder entry and row n
     * binds groups[n - 1].
     */
    class PrivacyAlbumListAdapter extends BaseListAdapter {

        private final BaseActivity activity;
        private List<GroupEntity> groups;

        PrivacyAlbumListAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payload) {
            // position 0 is the "new folder" entry
            if (position > 0) {
                PrivacyFolderViewHolder albumHolder = (PrivacyFolderViewHolder) holder;
                GroupEntity entity = groups.get(position - 1);
                // Alpha is reset to full on every bind, so no folder row is shown faded here.
                albumHolder.itemView.setAlpha(1f);
                albumHolder.titleView.setText(entity.getBucketName());
                ImageLoader.loadGroupImage(activity, entity, albumHolder.thumbnail);
                albumHolder.extraView.setText(activity.getString(R.string.selected_count, entity.getCount()));
            }
        }

        /**
         * Stores the list and refreshes; until this is called, only the new-folder row is counted.
         */
        public void setGroups(List<GroupEntity> groups) {
            this.groups = groups;
            refresh();
        }

        @Override
        public int getItemCount() {
            // Counts one row for the new-folder entry plus one per group; when groups is null,
            // only that row counts.
            return groups != null ? (1 + groups.size()) : 1;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new PrivacyNewFolderViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_new_album_layout, parent, false));
            } else {
                return new PrivacyFolderViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_album_list_layout, parent, false));
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getDisplayCount() {
            // Counts the groups alone, without the new-folder row, and returns 0 when none are
            // set.
            return groups == null ? 0 : groups.size();
        }

        class PrivacyNewFolderViewHolder extends BaseViewHolder implements View.OnClickListener {

            PrivacyNewFolderViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The shared new-album layout is relabelled here as a new folder.
                TextView textView = view.findViewById(R.id.move_item_name);
                textView.setText(R.string.new_folder);
            }

            @Override
            public void onClick(View v) {
                showCreateFolderDialog();
            }

        }

        class PrivacyFolderViewHolder extends BaseViewHolder implements View.OnClickListener {
            ImageView thumbnail;
            public TextView titleView, extraView;

            PrivacyFolderViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.album_item_image);
                titleView = view.findViewById(R.id.album_item_title);
                extraView = view.findViewById(R.id.album_item_extra);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Subtracting one skips the new-folder row; the name is read from the activity's
                // groups, which is the same list the adapter binds.
                int position = getAdapterPosition() - 1;
                String folder = MoveToPrivacyAlbumActivity.this.groups.get(position).getBucketName();
                // Result handling matches the new-folder path: success shows a toast, posts
                // AlbumChangedEvent, sets RESULT_OK and closes, while failure only shows
                // save_error and stays open.
                boolean success = ImageListUtil.moveToAlbum(images, folder);
                if (success) {
                    boolean isMore = images.size() > 1;
                    ToastUtil.showMessage(MoveToPrivacyAlbumActivity.this, getString(isMore ? R.string.move_to_folder_finishs : R.string.move_to_folder_finish, images.size()));
                    MainThreadBus.getInstance().post(new AlbumChangedEvent());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(MoveToPrivacyAlbumActivity.this, R.string.save_error);
                }
            }
        }

    }

}
