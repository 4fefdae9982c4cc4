/*
 * Subclasses supply run. start queues fixed-rate runs, the first one period after the call, and
 * stop cancels them; both hold this object's lock, so isRunning tracks the future.
 */
package com.calroto.sdk.internal.utils.timer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A timer that runs this runnable on the executor every period until stopped.
 */
public abstract class Repeater implements Runnable {
    private final ScheduledThreadPoolExecutor executor;
    private ScheduledFuture<?> future;

    protected Repeater(ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public synchronized boolean isRunning() {
        return future != null;
    }

    public synchronized void start(long periodMs) {
        // A second start while running is ignored, even with a different period; call stop first
        // to change the period.
        if (future != null) return;
        future = executor.scheduleAtFixedRate(this, periodMs, periodMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (future != null) {
            // false lets a run in progress finish.
            future.cancel(false);
            future = null;
        }
    }
}
