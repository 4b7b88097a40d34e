package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.prisario.file.storage.AccreditManager;
import com.prisario.file.task.TaskRunner;

import photo.album.hd.gallery.quickpic.R;

/**
 * The grant screen a TaskRunner opens (extra "key_task_id") when an item on the SD card needs
 * tree access: it guides the user to the system folder picker and keeps the tree they allow.
 * However it closes, it answers the waiting runner once.
 */
public class ActivityAccredit extends Activity implements View.OnClickListener {
    private static final int REQUEST_TREE = 1;
    private int taskId;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        this.taskId = getIntent().getIntExtra("key_task_id", 0);
        findViewById(R.id.file_ok).setOnClickListener(this);
        findViewById(R.id.file_cancel).setOnClickListener(this);
    }

    protected int getLayoutId() {
        return R.layout.activity_accredit_file;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.file_ok) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_TREE);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TREE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            AccreditManager.getInstance().setAccreditUri(uri.toString());
            answer(true);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            answer(false);
        }
        super.onDestroy();
    }

    /**
     * Granted, the runner retries the item with the grant; refused, the batch is cancelled, so the
     * item and the ones after it fail.
     */
    private void answer(boolean granted) {
        if (this.answered) {
            return;
        }
        this.answered = true;
        TaskRunner runner = TaskRunner.getRunner(this.taskId);
        if (runner != null) {
            if (!granted) {
                runner.cancel();
            }
            runner.confirmAccredit();
        }
    }
}
