package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.file.task.TaskManager;
import com.prisario.file.task.TaskRunner;

import photo.album.hd.gallery.quickpic.R;

/**
 * The progress of the running task, in TaskManager's colours and icon, with a button that cancels
 * the task. One shows at a time; show opens it, updates it and closes it.
 */
public class DialogProgress extends Activity implements View.OnClickListener {
    private static DialogProgress current;
    private static boolean starting;
    private static int taskId;
    private static int index;
    private static int count;
    private ProgressBar progressBar;
    private TextView countView;

    /**
     * Shows item index of count. -1 of -1 (a grant prompt comes next) and count of count (the task
     * ended) close the dialog; the next report opens it again.
     */
    public static void show(Context context, int taskId, int index, int count) {
        DialogProgress.taskId = taskId;
        DialogProgress.index = index;
        DialogProgress.count = count;
        if (isClosed()) {
            starting = false;
        }
        if (current != null) {
            current.update();
        } else if (!starting && !isClosed()) {
            starting = true;
            Intent intent = new Intent(context, DialogProgress.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static boolean isClosed() {
        return index < 0 || index >= count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_progress_file);
        TaskManager manager = TaskManager.getInstance();
        ((ImageView) findViewById(R.id.file_progress_icon)).setImageDrawable(manager.getIcon());
        ((TextView) findViewById(R.id.file_progress_title)).setTextColor(manager.getTextColor());
        this.countView = findViewById(R.id.file_progress_count);
        this.countView.setTextColor(manager.getSubtextColor());
        this.progressBar = findViewById(R.id.file_progress_bar);
        this.progressBar.setProgressTintList(ColorStateList.valueOf(manager.getAccentColor()));
        Button cancel = findViewById(R.id.file_cancel);
        cancel.setTextColor(manager.getAccentColor());
        cancel.setOnClickListener(this);
        current = this;
        starting = false;
        update();
    }

    private void update() {
        if (isClosed()) {
            current = null;
            finish();
            return;
        }
        this.progressBar.setMax(count);
        this.progressBar.setProgress(index);
        this.countView.setText(getString(R.string.file_progress_count, index, count));
    }

    /**
     * Cancelling fails the items not yet done; the dialog closes when the runner reports the end.
     */
    @Override
    public void onClick(View view) {
        TaskRunner runner = TaskRunner.getRunner(taskId);
        if (runner != null) {
            runner.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        onClick(null);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
