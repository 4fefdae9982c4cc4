/*
 * Adds cancellation and an optional run-time limit to BaseTask, running on whatever thread calls
 * run. Before the attempt starts, run records the running thread and, when the options give a
 * positive timeout, schedules cancel(true) on a shared timer thread; cancel reads that recorded
 * thread to interrupt it. Every state change goes first to the advice listener and then to the
 * callback through the callback Task's report. The two constructors choose one reporting path:
 * options with an advice listener, or a callback with no options and so no timeout.
 */
package com.calroto.core.task;

import com.calroto.core.client.Client;
import com.calroto.core.options.TaskOptions;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.tasks.task.BaseTask;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A cancellable task run on an executor. Options may bound its run time; an advice listener hears
 * its state changes and a callback how it ended.
 */
public abstract class Task<A, R> extends BaseTask<A, R> {
    /**
     * One daemon thread fires the timeouts of every task; because it is a daemon, it does not keep
     * the process alive.
     */
    private static final ScheduledThreadPoolExecutor TIMER = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TaskTimeout");
            t.setDaemon(true);
            return t;
        }
    });

    private final TaskOptions options;
    private final AdviceListener adviceListener;
    private final Task$Callback callback;
    /**
     * Both volatile because cancel runs on the timer or a caller's thread while run runs on the
     * worker thread.
     */
    private volatile boolean cancelled;
    private volatile Thread runner;

    protected Task(TaskOptions options, AdviceListener adviceListener, A args) {
        super(args);
        this.options = options;
        this.adviceListener = adviceListener;
        this.callback = null;
    }

    /**
     * The client is not stored; with options null, tasks made this way never get a timer.
     */
    protected Task(Client client, Task$Callback callback, A args) {
        super(args);
        this.options = null;
        this.adviceListener = null;
        this.callback = callback;
    }

    protected abstract R perform(A input) throws Exception;

    @Override
    protected final R run(A input) throws Exception {
        return perform(input);
    }

    @Override
    public void run() {
        if (cancelled) return;
        long timeout = options == null ? 0 : options.getTimeout();
        runner = Thread.currentThread();
        // Example: a timeout of 500 schedules cancel(true) 500 ms from now; if the attempt is
        // still running then, runner is set and gets interrupted.
        ScheduledFuture<?> timer = timeout <= 0 ? null : TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                cancel(true);
            }
        }, timeout, TimeUnit.MILLISECONDS);
        try {
            super.run();
        } finally {
            runner = null;
            if (timer != null) timer.cancel(false);
            // Clears an interrupt left by a late cancel, so the worker thread does not carry it
            // into its next job.
            Thread.interrupted();
        }
    }

    /**
     * Stops the task: a task not yet started never runs; a running one is interrupted when asked.
     */
    public boolean cancel(boolean mayInterrupt) {
        // Returns false for a second cancel or a task that already ended; clearing the retryable
        // flag keeps a cancelled task from being tried again.
        if (cancelled || getState() == DONE || getState() == FAILED) return false;
        cancelled = true;
        setRetryable(false);
        Thread t = runner;
        if (mayInterrupt && t != null) t.interrupt();
        return true;
    }

    @Override
    protected void onStateChanged(int newState) {
        if (adviceListener != null) adviceListener.onAdvice(this, newState);
        com.calroto.core.tasks.Task.report(callback, newState, this);
    }

    /**
     * Hears every state change of a task.
     */
    public interface AdviceListener {
        void onAdvice(Task task, int state);
    }
}
