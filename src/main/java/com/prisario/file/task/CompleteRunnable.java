/*
 * Runs on the main thread once a TaskRunner has finished, and hands the list of succeeded paths to
 * the result listener if one was given.
 */
package com.prisario.file.task;

final class CompleteRunnable implements Runnable {
    final TaskRunner runner;

    CompleteRunnable(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        if (this.runner.listener != null) {
            this.runner.listener.onResult(this.runner.succeeded);
        }
    }
}
