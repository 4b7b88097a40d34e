/*
 * Receives the delete task's result: it toasts failure for a null or empty list, and otherwise
 * toasts success and removes the entities through ImageActions.
 */
package com.prisario.gallery.privacy;

import com.prisario.file.task.ResultCallback;
import com.lb.library.ToastUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

final class DeleteResultListener implements ResultCallback {
    final DeleteClickListener parent;

    DeleteResultListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(List list) {
        if (list == null || list.size() <= 0) {
            ToastUtil.show(parent.context, R.string.delete_failed);
        } else {
            ToastUtil.show(parent.context, R.string.delete_success);
            // The entity list comes from the parent click listener, and 8 is passed unchanged to
            // handleRemovedImages.
            ImageActions.handleRemovedImages(parent.entities, list, 8);
        }
    }
}
