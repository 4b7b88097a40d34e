/*
 * Handles one file item in a TaskRunner batch through LocalFileHelper.move. If that fails and
 * either the source or the target lies on the second storage volume, it falls back to
 * DocumentFileHelper.move. It returns 0 for success, 1 for failure and 2 when storage access must
 * be granted first.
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

public final class CopyTaskChecker implements TaskCheck {
    private Context context;
    private FileItem task;

    public CopyTaskChecker(Context context, FileItem task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public final int check(final boolean allowAccredit) {
        boolean result;

        // A source path and a target path are both required; if either is missing the result is 1
        // and the file system is never touched.
        if (this.task == null || TextUtils.isEmpty(this.task.path) || TextUtils.isEmpty(this.task.targetPath)) {
            result = false;
        } else {
            result = LocalFileHelper.move(this.context, this.task);
            if (!result) {
                final List<String> storagePaths = FileUtils.getStoragePaths(this.context);
                // The fallback is taken if either end starts with the second storage path; e.g. an
                // internal source with an sdcard target still proceeds.
                if (storagePaths.size() < 2 || (storagePaths.size() > 1 && !(this.task.path.startsWith(storagePaths.get(1)) || this.task.targetPath.startsWith(storagePaths.get(1))))) {
                    return 1;
                }
                if (!FileUtils.isAccreditSupported()) {
                    return 1;
                }
                // An empty grant URI means no access is stored, so 2 is returned even when
                // allowAccredit is false.
                if (TextUtils.isEmpty(AccreditManager.getInstance().getAccreditUri())) {
                    return 2;
                }
                result = DocumentFileHelper.move(this.context, this.task);
                // A failed document move yields 2 only while the runner still allows an access
                // request; otherwise the result is 1.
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
