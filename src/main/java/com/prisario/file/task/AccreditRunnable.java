/*
 * Posted to the main thread by TaskRunner to request storage access: when a UI callback exists, it
 * reports progress -1 of -1 and then opens the grant screen for the runner's id.
 */
package com.prisario.file.task;

final class AccreditRunnable implements Runnable {
    final TaskRunner runner;

    AccreditRunnable(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        if (this.runner.callback != null) {
            this.runner.reportProgress(-1, -1);
            this.runner.callback.launchAccredit(this.runner.context, this.runner.id);
        }
    }
}
