/*
 * Completes a rename once the task reports a non-empty result. It updates the in-memory entity and
 * notifies the caller, then stores the new modification time in the "image" table and posts a
 * reload event on the main-thread bus. A null or empty result does nothing at all.
 */
package com.prisario.gallery.privacy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.file.task.ResultCallback;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ToastUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

final class RenameResultListener implements ResultCallback {
    final Context context;
    final ImageEntity entity;
    final String newName;
    final DoneCallback callback;

    RenameResultListener(Context context, ImageEntity entity, String newName, DoneCallback callback) {
        this.context = context;
        this.entity = entity;
        this.newName = newName;
        this.callback = callback;
    }

    @Override
    public final void onResult(List list) {
        if (list != null && list.size() > 0) {
            ToastUtil.show(context, context.getString(R.string.toast_rename_success));
            // The entity's path is replaced with newName before onDone, so the callback sees the
            // renamed entity.
            entity.setPath(newName);
            callback.onDone();
            ImageDatabase imageDatabase = ImageDatabase.getInstance();
            ImageEntity imageEntity = entity;
            try {
                SQLiteDatabase sqliteDatabase = imageDatabase.openDatabase();
                // The modification time is stamped just before the row is rebuilt from the entity
                // by toContentValues.
                imageEntity.setDateModified(System.currentTimeMillis());
                // Only the row whose [_id] matches the entity's id is updated.
                sqliteDatabase.update("image", ImageDatabase.toContentValues(imageEntity), "[_id] = ?", new String[]{String.valueOf(imageEntity.getId())});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when opening or updating throws, so each openDatabase call is paired
                // with a close.
                imageDatabase.closeDatabase();
            }
            // Posted after the database write, whether that write succeeded or not.
            MainThreadBus.getInstance().post(ReloadEvent.create(2));
        }
    }
}
