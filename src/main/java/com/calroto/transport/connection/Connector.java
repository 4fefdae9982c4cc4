/*
 * Drives one chain of connection attempts. run() reports the start and submits a ConnectTask to a
 * TaskQueue that uses this Connector as its executor, so every attempt, first or retry, passes
 * through execute(). The task's outcome comes back through onSuccess or onFailure, which turn it
 * into listener calls. cancelled is volatile so that a cancel() from another thread is seen by an
 * execute() that is waiting.
 */
package com.calroto.transport.connection;

import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.internal.tasks.ConnectTask;
import com.calroto.sdk.internal.tasks.ConnectTask$Args;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.transport.events.ErrorSeverity;
import com.calroto.transport.events.TransportException;
import com.calroto.transport.events.SyncClient;

import java.util.concurrent.Executor;

/**
 * Connects a SyncClient by running a ConnectTask on the caller's thread. Each retry of the task
 * waits first, twice as long as the one before; a cancel stops the retries.
 */
public class Connector implements Runnable, Executor, Task$Callback {
    private final SyncClient client;
    private final Connector$Listener listener;
    private long delayMs;
    private boolean started;
    private volatile boolean cancelled;

    public Connector(SyncClient client, Connector$Listener listener, long firstDelayMs) {
        this.client = client;
        this.listener = listener;
        this.delayMs = firstDelayMs;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        listener.onStart(this);
        TaskQueue attempts = new TaskQueue(this);
        attempts.submit(new ConnectTask(attempts, this, new ConnectTask$Args(client)));
    }

    /** Runs an attempt of the connect task; a retry waits first and is dropped once cancelled. */
    @Override
    public void execute(Runnable attempt) {
        // The first attempt skips the wait, and each later one waits delayMs and then doubles it,
        // so with 500 the retries wait 500, 1000, then 2000 ms. An interrupt during the wait
        // counts as a cancel.
        if (started && !cancelled) {
            listener.onRetry(this, delayMs, null);
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                cancelled = true;
            }
            delayMs *= 2;
        }
        // A cancel is checked only from the second attempt on, so a cancel before the first
        // attempt does not stop it.
        if (started && cancelled) {
            listener.onFailure(this, Connector$Failure.CANCELLED.getCode(), null);
            return;
        }
        started = true;
        attempt.run();
    }

    @Override
    public void onSuccess() {
        listener.onConnected(this);
    }

    /** An unrecoverable answer fails at once; anything else failed every attempt. */
    @Override
    public void onFailure(Throwable t) {
        boolean unrecoverable = t instanceof TransportException && ((TransportException) t).getSeverity() == ErrorSeverity.UNRECOVERABLE;
        listener.onFailure(this, (unrecoverable ? Connector$Failure.ERROR : Connector$Failure.TOO_MANY_RETRIES).getCode(), t);
    }
}
