/*
 * Handles the result of a copy task: an empty or null result list shows a failure toast. Otherwise
 * it shows the number of copied files, runs the done callback and passes the original entities and
 * the results to ImageActions.handleInsertedImages.
 */
package com.prisario.gallery.privacy;

import android.content.Context;

import com.prisario.file.task.ResultCallback;
import com.lb.library.ToastUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

final class CopyResultListener implements ResultCallback {
    final Context context;
    final DoneCallback callback;
    final List entities;

    CopyResultListener(Context context, DoneCallback callback, List list) {
        this.context = context;
        this.callback = callback;
        this.entities = list;
    }

    @Override
    public final void onResult(List list) {
        if (list == null || list.size() <= 0) {
            ToastUtil.show(context, R.string.delete_failed);
        } else {
            // The count is turned into a string before it is placed in the copy_file_count
            // message.
            ToastUtil.show(context, context.getString(R.string.copy_file_count, list.size() + ""));
            callback.onDone();
            ImageActions.handleInsertedImages(entities, list, 5);
        }
    }
}
