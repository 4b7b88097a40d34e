/*
 * Receives a move task's result: it toasts failure for a null or empty list. Otherwise it toasts
 * the moved count, updates the entities for the target folder through ImageActions, and only then
 * calls the done callback.
 */
package com.prisario.gallery.privacy;

import android.content.Context;

import com.prisario.file.task.ResultCallback;
import com.lb.library.ToastUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

final class MoveResultListener implements ResultCallback {
    final Context context;
    final List entities;
    final String folder;
    final DoneCallback callback;

    MoveResultListener(Context context, List list, String folder, DoneCallback callback) {
        this.context = context;
        this.entities = list;
        this.folder = folder;
        this.callback = callback;
    }

    @Override
    public final void onResult(List list) {
        if (list == null || list.size() <= 0) {
            ToastUtil.show(context, R.string.delete_failed);
        } else {
            ToastUtil.show(context, context.getString(R.string.move_file_count, list.size() + ""));
            // Runs before onDone, so the entities already reflect the new folder when the callback
            // fires.
            ImageActions.handleMovedImages(entities, list, folder);
            callback.onDone();
        }
    }
}
