/*
 * Lets the user choose a destination album for images passed in through TempDataStore, then
 * confirms a move or copy into it. start and startFromPreview store the selection and a move flag
 * before launching the screen. onCreate takes the list back and loads and sorts the bucket groups.
 * It preselects the group whose bucket id equals the getWidth() value shared by every selected
 * image. Tapping any other row resolves that group's parent directory and opens a confirmation
 * dialog wired to MoveConfirmListener, while the new-album button opens NewAlbumDialog with
 * MoveAlbumInputCallback.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisario.gallery.adapter.GroupListAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.dialog.DialogConfigs;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.HiddenImageLoader;
import com.prisario.gallery.privacy.GalleryPaths;
import com.prisario.gallery.privacy.TempDataStore;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.AlertDialog2;
import com.lb.library.dialog.AlertParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class MoveActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GroupListAdapter adapter;
    /**
     * Position of the preselected group in the sorted list. It stays -1 when no group matches, so
     * onItemClick then skips no row.
     */
    private int currentGroupIndex = -1;
    private List groups = new ArrayList();
    boolean moveOrCopy;
    List selectedImages = new ArrayList();

    /**
     * Confirm sits on the negative button and cancel on the neutral one. The message carries the
     * selection size and folder name: 3 images going to "Camera" format with 3 and "Camera". The
     * transfer itself is left to MoveConfirmListener, which gets the same flag, directory and
     * name.
     */
    public final void showMoveCopyDialog(File path, String pathName, boolean move) {
        AlertParams alertParams = DialogConfigs.createDialogConfig(this);
        alertParams.title = move ? getString(R.string.move_to) : getString(R.string.copy_to);
        alertParams.message = move ? getString(R.string.move_picture, new Object[]{Integer.valueOf(this.selectedImages.size()), pathName})
                : getString(R.string.copy_picture, new Object[]{Integer.valueOf(this.selectedImages.size()), pathName});
        alertParams.neutralText = getString(R.string.cancel);
        alertParams.negativeText = getString(R.string.confirm);
        alertParams.negativeListener = new MoveConfirmListener(this, move, path, pathName);
        AlertDialog2.showOrCreate(this, alertParams);
    }

    public static void startFromPreview(Context context, List selectedImages) {
        Intent intent = new Intent(context, MoveActivity.class);
        // Opening from preview always asks for a move. The selection travels through
        // TempDataStore, not the intent, under the key that onCreate reads back.
        intent.putExtra("move_or_cpoy", true);
        intent.putExtra("is_in_preview", true);
        TempDataStore.putValue("move_or_cpoy_list", selectedImages);
        context.startActivity(intent);
    }

    public static void start(Context context, List selectedImages, boolean move) {
        Intent intent = new Intent(context, MoveActivity.class);
        intent.putExtra("move_or_cpoy", move);
        // Stored before startActivity so that onCreate can take it back under the same key.
        TempDataStore.putValue("move_or_cpoy_list", selectedImages);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move);
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupWithTitle(this, "");
        ListView moveListView = findViewById(R.id.move_listview);
        findViewById(R.id.move_newbtn).setOnClickListener(new MoveNewAlbumClickListener(this));
        this.adapter = new GroupListAdapter(this);
        moveListView.setAdapter(this.adapter);
        moveListView.setOnItemClickListener(this);
        this.moveOrCopy = getIntent().getBooleanExtra("move_or_cpoy", false);
        // Yields null once the screen is recreated, as the list was taken; then there is nothing to
        // move and the screen closes.
        this.selectedImages = (List) TempDataStore.takeValue("move_or_cpoy_list", true);
        if (this.selectedImages == null) {
            ToastUtil.showToast(this, R.string.toast_change_setting_reoperation);
            finish();
            return;
        }
        toolbarLayout.setTitle(this.moveOrCopy ? getString(R.string.move_to) : getString(R.string.copy_to));
        // Zero means no preselection, so setSelectedId is skipped below.
        int albumType = 0;
        this.groups.clear();
        GalleryPaths.clearAlbumFolders();
        this.groups = ImageDatabase.getInstance().queryBucketGroups();
        // Preselect the album only when all selected images share it
        if (this.selectedImages != null && this.selectedImages.size() == 1) {
            // A single image needs no comparison, so its value is used directly.
            albumType = ((ImageEntity) this.selectedImages.get(0)).getWidth();
        }else if (this.selectedImages != null && !this.selectedImages.isEmpty()) {
            albumType = ((ImageEntity) this.selectedImages.get(0)).getWidth();
            // With getWidth() values 7, 7 and 9, the loop resets albumType to 0 at the third image
            // and nothing is preselected. With 7 and 7 it stays 7.
            Iterator it = this.selectedImages.iterator();
            while (it.hasNext()) {
                if (albumType != ((ImageEntity) it.next()).getWidth()) {
                    albumType = 0;
                    break;
                }
            }
        }
        if (albumType != 0) {
            this.adapter.setSelectedId(albumType);
        }
        HiddenImageLoader.getInstance();
        // The groups must be sorted before the index search below, because currentGroupIndex is
        // compared against positions in this sorted list as the adapter shows them.
        HiddenImageLoader.sortGroups(this.groups);
        for (int i = 0; i < this.groups.size(); i++) {
            if (((GroupEntity) this.groups.get(i)).getBucketId() == albumType) {
                this.currentGroupIndex = i;
                break;
            }
        }
        // The selected id was set on the adapter above, before the groups arrive here.
        this.adapter.setGroups(this.groups);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the row of the preselected group does nothing.
        if (position != this.currentGroupIndex) {
            String path = this.adapter.getGroup(position).getPath();
            // The destination is the folder that contains the group path. For a path such as
            // /sdcard/DCIM/Camera/a.jpg, this gives /sdcard/DCIM/Camera, and the dialog shows the
            // name "Camera".
            File directoryFile = new File(path).getParentFile();
            showMoveCopyDialog(directoryFile, directoryFile.getName(), this.moveOrCopy);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void handleNewAlbumClicked(View view) {
        NewAlbumDialog newAlbumDialog = new NewAlbumDialog(this, new MoveAlbumInputCallback(this));
        // If show() throws, the stack trace is printed, no dialog appears and the screen stays
        // open.
        try {
            newAlbumDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
