/*
 * Task that retries through its own queue: errors count for retry, and when a failed attempt
 * brings the task back to READY, it resubmits itself instead of reporting.
 */
package com.calroto.core.tasks;

import com.calroto.tasks.queue.TaskQueue;

/**
 * A task that runs on a queue: start it with queue.submit(task). A failed attempt, thrown or
 * reported, goes back on the queue until the attempts run out or the task marks itself not
 * retryable.
 */
public abstract class QueuedTask extends Task {
    private final TaskQueue queue;

    protected QueuedTask(TaskQueue queue, Task$Callback callback, Object args) {
        super(callback, args);
        this.queue = queue;
    }

    @Override
    protected boolean retryOnErrors() {
        return true;
    }

    @Override
    protected void onStateChanged(int newState) {
        // READY with at least one attempt behind it is a retry; the first READY, with zero
        // attempts, is reported like any other state.
        if (newState == READY && getAttempts() > 0) {
            queue.submit(this);
        } else {
            super.onStateChanged(newState);
        }
    }

    public final TaskQueue getQueue() {
        return queue;
    }
}
