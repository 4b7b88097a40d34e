/*
 * Click handler that starts a delete of the held file list through TaskManager, and keeps the
 * context and entity list for the result listener to read.
 */
package com.prisario.gallery.privacy;

import android.content.Context;
import android.view.View;

import com.prisario.file.task.DialogLauncher;
import com.prisario.file.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

final class DeleteClickListener implements View.OnClickListener {
    final ArrayList files;
    final Context context;
    final List entities;

    DeleteClickListener(ArrayList list, Context context, List list1) {
        this.files = list;
        this.context = context;
        this.entities = list1;
    }

    @Override
    public final void onClick(View view) {
        // DeleteResultListener reads context and entities back through this object when the task
        // finishes.
        TaskManager.getInstance().runDelete(files, new DeleteResultListener(this), new DialogLauncher());
    }
}
