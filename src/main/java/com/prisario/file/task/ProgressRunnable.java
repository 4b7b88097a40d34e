/*
 * Delivers one progress update (index of total) from TaskRunner to the UI callback on the main
 * thread. Updates that arrive while the runner is paused are dropped, not replayed.
 */
package com.prisario.file.task;

final class ProgressRunnable implements Runnable {
    final int index;
    final TaskRunner runner;
    final int total;

    ProgressRunnable(TaskRunner runner, int index, int total) {
        this.runner = runner;
        this.index = index;
        this.total = total;
    }

    @Override
    public final void run() {
        if (this.runner.callback != null && !this.runner.paused.get()) {
            this.runner.callback.showProgress(this.runner.context, this.runner.id, this.index, this.total);
        }
    }
}
