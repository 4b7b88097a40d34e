/*
 * UI hooks that TaskRunner invokes on the main thread for access requests, progress and dialogs.
 */
package com.prisario.file.task;

import android.content.Context;

public interface TaskUi {
    void launchAccredit(Context context, int i);

    void showProgress(Context context, int i, int i2, int i3);

    void showCommonDialog(Context context, int i);
}
