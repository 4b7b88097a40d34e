/*
 * Handles one file item in a TaskRunner batch by renaming it. It tries
 * LocalFileHelper.renameFileTask first, and only for a path on the second storage volume falls
 * back to DocumentFileHelper.renameWithRecord. The returned code drives the runner: 0 is success,
 * 1 is failure, and 2 means storage access must be granted before a retry.
 */
package com.prisario.file.task;

import android.content.Context;
import android.text.TextUtils;

import com.prisario.file.model.FileItem;
import com.prisario.file.storage.AccreditManager;
import com.prisario.file.storage.DocumentFileHelper;
import com.prisario.file.storage.FileUtils;
import com.prisario.file.storage.LocalFileHelper;
import com.lb.library.Logger;

import java.util.List;

public class CompressTaskChecker implements TaskCheck {
    private static final String TAG = "devon_" + CompressTaskChecker.class.getSimpleName();
    private Context context;
    private FileItem task;

    public CompressTaskChecker(Context context, FileItem task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public final int check(final boolean allowAccredit) {
        boolean result;

        // A null item or an empty path skips every helper and ends as 1.
        if (this.task == null || TextUtils.isEmpty(this.task.path)) {
            result = false;
        } else {
            Logger.log(TAG, "源文件：" + this.task.path);
            result = LocalFileHelper.renameFileTask(this.task);
            if (!result) {
                final List<String> storagePaths = FileUtils.getStoragePaths(this.context);
                // The fallback applies only when a second storage path exists and the item's path
                // starts with it; e.g. with paths [internal, sdcard], an item under sdcard
                // continues and anything else fails with 1.
                if (storagePaths.size() < 2 || (storagePaths.size() > 1 && !this.task.path.startsWith(storagePaths.get(1)))) {
                    return 1;
                }
                if (!FileUtils.isAccreditSupported()) {
                    return 1;
                }
                // With no stored grant URI, 2 is returned whatever allowAccredit is, so the runner
                // can ask for access.
                if (TextUtils.isEmpty(AccreditManager.getInstance().getAccreditUri())) {
                    return 2;
                }
                result = DocumentFileHelper.renameWithRecord(this.context, this.task);
                // After a failed document rename, 2 lets the runner request access; when
                // allowAccredit is false, the failure falls through to 1.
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
