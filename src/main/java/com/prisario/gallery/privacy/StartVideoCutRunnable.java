/*
 * Opens the video cut screen for one entity: it passes the entity's path as a file Uri in the
 * intent data and a null SAVE_DIR_KEY extra, with request code 4.
 */
package com.prisario.gallery.privacy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.videoeditor.VideoCutActivity;

import java.io.File;

final class StartVideoCutRunnable implements Runnable {
    final BaseActivity activity;
    final ImageEntity entity;

    StartVideoCutRunnable(BaseActivity activity, ImageEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        Uri path = Uri.fromFile(new File(entity.getPath()));
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.setData(path);
        intent.putExtra("SAVE_DIR_KEY", (String) null);
        // The result comes back under request code 4.
        activity.startActivityForResult(intent, 4);
    }
}
