/*
 * Receives an unhide task's result: it toasts an error for a null or empty list. Otherwise it
 * toasts success and reinserts the entities through ImageActions.handleInsertedImages with code 7.
 */
package com.prisario.gallery.privacy;

import android.content.Context;

import com.prisario.file.task.ResultCallback;
import com.lb.library.ToastUtil;

import java.util.List;

import photo.album.hd.gallery.quickpic.R;

final class UnhideResultListener implements ResultCallback {
    final Context context;
    final List entities;

    UnhideResultListener(Context context, List list) {
        this.context = context;
        this.entities = list;
    }

    @Override
    public final void onResult(List list) {
        if (list == null || list.size() <= 0) {
            ToastUtil.show(context, R.string.hide_error);
        } else {
            ToastUtil.show(context, R.string.unencrypt_success);
            ImageActions.handleInsertedImages(entities, list, 7);
        }
    }
}
