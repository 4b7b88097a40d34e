/*
 * Deletes one file item for a TaskRunner batch, first with LocalFileHelper.delete and then, for
 * paths on the second storage volume, with DocumentFileHelper.delete. It returns 0 for success, 1
 * for failure and 2 when storage access is needed first.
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

public final class DeleteTaskChecker implements TaskCheck {
    private Context context;
    private FileItem task;

    public DeleteTaskChecker(Context context, FileItem task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public final int check(final boolean allowAccredit) {
        boolean result;

        if (this.task == null || TextUtils.isEmpty(this.task.path)) {
            result = false;
        } else {
            // The plain deletion comes first; only its failure leads to the storage checks below.
            result = LocalFileHelper.delete(this.task.path);
            if (!result) {
                final List<String> storagePaths = FileUtils.getStoragePaths(this.context);
                // A path not under the second storage path fails with 1; e.g. with paths
                // [internal, sdcard], only items under sdcard reach the fallback.
                if (storagePaths.size() < 2 || (storagePaths.size() > 1 && !this.task.path.startsWith(storagePaths.get(1)))) {
                    return 1;
                }
                if (!FileUtils.isAccreditSupported()) {
                    return 1;
                }
                if (TextUtils.isEmpty(AccreditManager.getInstance().getAccreditUri())) {
                    // With no stored grant URI, 2 asks the runner to request access, regardless of
                    // allowAccredit.
                    return 2;
                }
                result = DocumentFileHelper.delete(this.context, this.task.path);
                // With allowAccredit false, a failed document delete is reported as 1.
                if (!result && allowAccredit) {
                    return 2;
                }
            }
        }
        return result ? 0 : 1;
    }

    @Override
    public final String getPath() {
        return task != null ? task.path : null;
    }
}
