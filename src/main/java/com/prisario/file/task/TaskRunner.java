/*
 * Runs one batch of checkers on a background thread and reports to the UI through a Handler on the
 * main looper. run registers the runner under its id so that screens can find it with getRunner,
 * works through the checkers in order, sorts each path into succeeded or failed, and posts
 * progress and completion. Other threads steer it with pause, resume, cancel and confirmAccredit.
 * Two latches block the worker while it is paused or while it waits for storage access.
 */
package com.prisario.file.task;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import com.prisario.file.storage.AccreditManager;
import com.lb.library.CancelSignal;
import com.lb.library.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskRunner implements Runnable {
    private static final String TAG = "devon_" + TaskRunner.class.getSimpleName();
    /**
     * Registry of running batches keyed by id; every access is made under the class lock because
     * both the worker and the UI threads touch it.
     */
    private static final SparseArray runners = new SparseArray(1);
    final Context context;
    final ResultCallback listener;
    final List succeeded;
    final List failed;
    final int id;
    final AtomicBoolean paused;
    TaskUi callback;
    private final List checkers;
    private final Handler handler;
    private final CancelSignal library;
    /**
     * One-shot: once confirmAccredit has counted it down, requestAccredit returns false and checks
     * run with allowAccredit false, so access is requested at most once per batch.
     */
    private CountDownLatch confirmLatch;
    /**
     * Swapped on every resume or cancel; it is volatile so the worker sees the newest latch.
     */
    private volatile CountDownLatch resumeLatch;

    public TaskRunner(Context context, List checkers, ResultCallback listener, TaskUi callback) {
        this.context = context;
        this.checkers = checkers;
        this.listener = listener;
        this.callback = callback;
        this.succeeded = new ArrayList();
        this.failed = new ArrayList();
        this.handler = new Handler(context.getMainLooper());
        // Uptime in milliseconds truncated to int; e.g. 3000000000 ms wraps to -1294967296, and
        // two runners built in the same millisecond share one id and one registry slot.
        this.id = (int) SystemClock.elapsedRealtime();
        this.library = new CancelSignal();
        this.paused = new AtomicBoolean(false);
        this.confirmLatch = new CountDownLatch(1);
        this.resumeLatch = new CountDownLatch(1);
    }

    public static TaskRunner getRunner(int id) {
        TaskRunner taskRunner;
        synchronized (TaskRunner.class) {
            taskRunner = (TaskRunner) runners.get(id);
        }
        return taskRunner;
    }

    final void reportProgress(int progress, int checkerCount) {
        this.handler.post(new ProgressRunnable(this, progress, checkerCount));
    }

    private void waitIfPaused() {
        // The latch is read before the flag: if resume lands between the two, it clears the flag
        // and counts down this very latch, so the await still returns. An interrupt ends the wait
        // and the run continues.
        CountDownLatch latch = this.resumeLatch;
        if (this.paused.get()) {
            try {
                if (latch.getCount() > 0) {
                    latch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void resetResumeLatch() {
        CountDownLatch countDownLatch = this.resumeLatch;
        this.resumeLatch = new CountDownLatch(1);
        countDownLatch.countDown();
    }

    private boolean requestAccredit() {
        try {
            // Only the first request blocks; once the latch is open, later requests return false
            // and the caller records that check as failed.
            if (this.confirmLatch.getCount() > 0) {
                int count = AccreditManager.getInstance().getGuideCount();
                Logger.log(TAG, "------->>>授权引导次数：" + count);
                // The guide count picks the screen; e.g. count 3 opens the grant screen and stores
                // 4, while count 4 with the common dialog enabled shows that dialog and leaves the
                // count unchanged.
                if (count >= 4 && AccreditManager.getInstance().isCommonDialogEnabled()) {
                    this.handler.post(new DialogRunnable(this));
                } else {
                    this.handler.post(new AccreditRunnable(this));
                    AccreditManager.getInstance().setGuideCount(count + 1);
                }
                // Blocks the worker until confirmAccredit and returns true once released; the
                // retried check then decides the outcome.
                this.confirmLatch.await();
                return true;
            }
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void pause() {
        this.paused.set(true);
    }

    public final void resume() {
        this.paused.set(false);
        resetResumeLatch();
    }

    public final void cancel() {
        // Checkers that have not started are recorded as failed. Unpausing and releasing the latch
        // let a paused worker move on to the cancel test.
        this.library.cancel();
        this.paused.set(false);
        resetResumeLatch();
    }

    public final void confirmAccredit() {
        this.confirmLatch.countDown();
    }

    @Override
    public void run() {
        synchronized (TaskRunner.class) {
            // Registered before any work starts, so getRunner can find the runner for as long as
            // its loop runs.
            runners.put(this.id, this);
        }
        // Progress 0 of n comes first, then i of n after each check, then n of n at the end; e.g.
        // three checkers report 0, 0, 1, 2 and 3 of 3, plus repeats on retries.
        reportProgress(0, this.checkers.size());
        for (int i = 0; i < this.checkers.size(); i++) {
            TaskCheck check = (TaskCheck) this.checkers.get(i);
            // After cancel, the remaining checkers are skipped and their paths go straight to
            // failed.
            if (this.library.isCancelled()) {
                this.failed.add(check.getPath());
            } else {
                waitIfPaused();
                // Access may be requested only while the confirm latch is still open.
                int result = check.check(this.confirmLatch.getCount() > 0);
                reportProgress(i, this.checkers.size());
                waitIfPaused();
                // A result of 2 leads to one access request and a single retry with allowAccredit
                // false; a second 2 still counts as failure.
                if (2 == result && requestAccredit()) {
                    waitIfPaused();
                    reportProgress(i, this.checkers.size());
                    result = check.check(false);
                }
                if (result == 0) {
                    this.succeeded.add(check.getPath());
                } else {
                    this.failed.add(check.getPath());
                }
            }
        }
        reportProgress(this.checkers.size(), this.checkers.size());
        // Completion is posted after the final progress update, so the listener gets the succeeded
        // list only after every check has run.
        this.handler.post(new CompleteRunnable(this));
        synchronized (TaskRunner.class) {
            runners.remove(this.id);
        }
    }
}
