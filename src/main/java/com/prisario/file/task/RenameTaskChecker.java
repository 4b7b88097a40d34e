/*
 * Renames one file item to newName for a TaskRunner batch. It tries LocalFileHelper.rename first,
 * then DocumentFileHelper.rename for paths on the second storage volume. It returns 0 for success,
 * 1 for failure and 2 when storage access must be granted first.
 */
package com.prisario.file.task;

import android.content.Context;
import android.text.TextUtils;

import com.prisario.file.model.FileItem;
import com.prisario.file.storage.AccreditManager;
import com.prisario.file.storage.DocumentFileHelper;
import com.prisario.file.storage.FileUtils;
import com.prisario.file.storage.LocalFileHelper;

import java.util.List;

public final class RenameTaskChecker implements TaskCheck {
    private Context context;
    private FileItem task;

    public RenameTaskChecker(Context context, FileItem task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public final int check(final boolean allowAccredit) {
        boolean result;

        // A null item, an empty path or an empty newName gives 1 without any rename attempt.
        if (this.task == null || TextUtils.isEmpty(this.task.path) || TextUtils.isEmpty(this.task.newName)) {
            result = false;
        } else {
            result = LocalFileHelper.rename(this.task.path, this.task.newName);
            if (!result) {
                final List<String> storagePaths = FileUtils.getStoragePaths(this.context);
                // Only a path starting with the second storage path reaches the document fallback;
                // e.g. with paths [internal, sdcard], an internal file fails with 1.
                if (storagePaths.size() < 2 || (storagePaths.size() > 1 && !this.task.path.startsWith(storagePaths.get(1)))) {
                    return 1;
                }
                if (!FileUtils.isAccreditSupported()) {
                    return 1;
                }
                // With no stored grant URI, 2 is returned so that the runner can request access.
                if (TextUtils.isEmpty(AccreditManager.getInstance().getAccreditUri())) {
                    return 2;
                }
                result = DocumentFileHelper.rename(this.context, this.task.path, this.task.newName);
                // A failed document rename gives 2 only if allowAccredit is true, and 1 otherwise.
                if (!result && allowAccredit) {
                    return 2;
                }
            }
        }
        return result ? 0 : 1;
    }

    @Override
    public final String getPath() {
        return this.task != null ? this.task.path : null;
    }
}
