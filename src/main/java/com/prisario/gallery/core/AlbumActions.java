package com.prisario.gallery.core;

import android.content.Intent;
import android.provider.MediaStore;

import com.lb.library.AndroidUtil;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.privacy.DoneCallback;
import com.prisario.gallery.privacy.ImageActions;

import java.io.File;
import java.util.List;

/**
 * Album-level actions of the newer screens that ImageActions has no twin for.
 */
public final class AlbumActions {

    /**
     * Moves the items into the group's folder (ImageActions.moveImages) and closes the screen once
     * they are there. A group of the index names its folder by its cover's path; a new album by
     * the folder's own path.
     */
    public static boolean moveToGroup(final BaseActivity activity, List<ImageEntity> images, GroupEntity group) {
        File folder = new File(group.getPath());
        if (folder.isFile()) {
            folder = folder.getParentFile();
        }
        return ImageActions.moveImages(activity, images, folder, null, new DoneCallback() {
            @Override
            public void onDone() {
                AndroidUtil.end(activity);
            }
        });
    }

    /**
     * Renames the group's folder (the cover's parent) in place and rescans the media; false when
     * a folder of that name is already there or the rename fails.
     */
    public static boolean renameAlbum(GroupEntity group, String name) {
        File folder = new File(group.getPath()).getParentFile();
        File target = new File(folder.getParentFile(), name.trim());
        if (target.exists() || !folder.renameTo(target)) {
            return false;
        }
        MediaScanner.getInstance().rescanMedia();
        return true;
    }

    /**
     * Records a video with the camera; request code 1 rescans the media when it returns.
     */
    public static void createVideo(BaseActivity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
