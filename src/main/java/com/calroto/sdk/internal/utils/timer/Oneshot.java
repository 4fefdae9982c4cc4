/*
 * Subclasses supply run. schedule cancels any pending run before queuing a new one, so several
 * calls within the delay collapse into one run, placed after the last call's delay. The future
 * field is guarded by this object's lock.
 */
package com.calroto.sdk.internal.utils.timer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A timer that runs this runnable once on the executor after a delay. Scheduling again replaces a
 * pending run.
 */
public abstract class Oneshot implements Runnable {
    private final ScheduledThreadPoolExecutor executor;
    private ScheduledFuture<?> future;

    protected Oneshot(ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public synchronized void schedule(long delayMs) {
        cancel();
        future = executor.schedule(this, delayMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancel() {
        if (future != null) {
            // cancel(false) lets a run already in progress finish; only a run not yet started is
            // dropped.
            future.cancel(false);
            future = null;
        }
    }

    /** A run is still to come; one that is due or running no longer counts, so a request made meanwhile is kept. */
    public synchronized boolean isScheduled() {
        return future != null && !future.isDone() && future.getDelay(TimeUnit.MILLISECONDS) > 0;
    }
}
