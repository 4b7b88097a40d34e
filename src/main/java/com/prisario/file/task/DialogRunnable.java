/*
 * Posted on the main thread by TaskRunner in place of the grant screen once the guide count
 * reaches four: it reports progress -1 of -1, then shows the common dialog.
 */
package com.prisario.file.task;

final class DialogRunnable implements Runnable {
    final TaskRunner runner;

    DialogRunnable(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        if (this.runner.callback != null) {
            this.runner.reportProgress(-1, -1);
            this.runner.callback.showCommonDialog(this.runner.context, this.runner.id);
        }
    }
}
