/*
 * The default TaskUi, which shows task state through screens of the dialog package. The grant
 * screen and the common dialog are started as activities that carry the runner id, while progress
 * goes straight to DialogProgress.show.
 */
package com.prisario.file.task;

import android.content.Context;
import android.content.Intent;

import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.dialog.DialogCommon;
import com.prisario.file.dialog.DialogProgress;

public final class DialogLauncher implements TaskUi {

    @Override
    public final void launchAccredit(Context context, int taskId) {
        Intent intent = new Intent(context, ActivityAccredit.class);
        intent.putExtra("key_task_id", taskId);
        // TaskManager gives runners the application context, and starting an activity from a
        // non-Activity context requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void showProgress(Context context, int taskId, int index, int count) {
        DialogProgress.show(context, taskId, index, count);
    }

    @Override
    public final void showCommonDialog(Context context, int taskId) {
        Intent intent = new Intent(context, DialogCommon.class);
        intent.putExtra("key_show_type", 0);
        intent.putExtra("key_task_id", taskId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
