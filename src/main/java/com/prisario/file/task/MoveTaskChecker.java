/*
 * Handles one file item in a TaskRunner batch by copying it with LocalFileHelper.copy. If that
 * fails and the source or target lies on the second storage volume, it falls back to
 * DocumentFileHelper.copy. It returns 0 for success, 1 for failure and 2 when storage access must
 * be granted before the runner retries.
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

public final class MoveTaskChecker implements TaskCheck {
    private Context context;
    private FileItem task;

    public MoveTaskChecker(Context context, FileItem task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public final int check(final boolean allowAccredit) {
        boolean result;

        // Both the source path and the target path must be non-empty; otherwise the result is 1
        // with no copy attempted.
        if (this.task == null || TextUtils.isEmpty(this.task.path) || TextUtils.isEmpty(this.task.targetPath)) {
            result = false;
        } else {
            result = LocalFileHelper.copy(this.context, this.task);
            if (!result) {
                final List<String> storagePaths = FileUtils.getStoragePaths(this.context);
                // With fewer than two storage paths there is nothing to fall back to, so the
                // result is 1.
                if (storagePaths.size() < 2) {
                    return 1;
                }
                // The fallback applies when either end starts with the second storage path; e.g.
                // copying from internal storage into the sdcard still proceeds.
                if (!(this.task.path.startsWith(storagePaths.get(1)) || task.targetPath.startsWith(storagePaths.get(1)))) {
                    Logger.log("marlow", "1111111111111111");
                    return 1;
                }
                if (!FileUtils.isAccreditSupported()) {
                    Logger.log("marlow", "22222222222222222");
                    return 1;
                }
                // An empty grant URI returns 2 even if allowAccredit is false, so the runner can
                // still ask for access.
                if (TextUtils.isEmpty(AccreditManager.getInstance().getAccreditUri())) {
                    return 2;
                }
                result = DocumentFileHelper.copy(this.context, this.task);
                // A failed document copy becomes 2 only while access may still be requested; after
                // that it is 1.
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
