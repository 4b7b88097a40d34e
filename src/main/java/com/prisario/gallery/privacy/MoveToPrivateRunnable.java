package com.prisario.gallery.privacy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

import java.io.File;

/**
 * Opens the photo editor on the entity's file. The editor returns RESULT_OK with the saved photo,
 * and the caller rescans on request code 3.
 */
final class MoveToPrivateRunnable implements Runnable {
    final Activity activity;
    final ImageEntity entity;

    MoveToPrivateRunnable(Activity activity, ImageEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        intent.setData(Uri.fromFile(new File(entity.getPath())));
        activity.startActivityForResult(intent, 3);
    }
}
