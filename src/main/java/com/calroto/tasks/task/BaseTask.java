/*
 * run claims the task under the lock, counts the attempt and clears old errors, then calls the
 * abstract run with the input. The outcome picks the next state, and each setState calls
 * onStateChanged and then the listener. A task put back to READY runs again only when run is
 * called again.
 */
package com.calroto.tasks.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs its work on one input and keeps the results and the errors reported on the way. A run that
 * throws puts the task back to READY for another attempt, up to MAX_ATTEMPTS; reported errors end
 * it FAILED, a clean run ends it DONE.
 */
public abstract class BaseTask<A, R> implements Task {
    public static final int MAX_ATTEMPTS = 3;

    private final A input;
    private final List<TaskError> errors = new CopyOnWriteArrayList<TaskError>();
    private volatile int state = READY;
    private volatile Listener listener;
    private volatile R results;
    private volatile boolean retryable = true;
    private int attempts;

    protected BaseTask(A input) {
        this.input = input;
    }

    protected abstract R run(A arg) throws Exception;

    @Override
    public void run() {
        synchronized (this) {
            // Only a READY task proceeds, so a second thread or a repeat call on a running or
            // ended task returns at once.
            if (state != READY) return;
            state = RUNNING;
            attempts++;
            errors.clear();
        }
        setState(RUNNING);
        try {
            results = run(input);
        } catch (Exception e) {
            // An interrupt restores the thread's flag and turns retries off for good, so the task
            // ends FAILED.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                retryable = false;
            }
            // Example: a run that throws on attempts 1 and 2 goes back to READY each time with no
            // error kept. On a third throw, attempts is 3, not below MAX_ATTEMPTS, so the error is
            // recorded and the task ends FAILED.
            if (retryable && attempts < MAX_ATTEMPTS) {
                setState(READY);
                return;
            }
            addError(new TaskError(this, input, e.getMessage(), e));
        }
        // Errors reported without a throw lead to a retry only when a subclass makes retryOnErrors
        // return true, under the same attempt limit.
        if (!errors.isEmpty() && retryOnErrors() && retryable && attempts < MAX_ATTEMPTS) {
            setState(READY);
        } else {
            setState(errors.isEmpty() ? DONE : FAILED);
        }
    }

    /**
     * Whether a run that reported errors is tried again; by default only a run that throws is.
     */
    protected boolean retryOnErrors() {
        return false;
    }

    protected void setState(int newState) {
        state = newState;
        onStateChanged(newState);
        Listener l = listener;
        if (l != null) l.onTaskStateChanged(this, newState);
    }

    /**
     * Hook for subclasses, called on every state change before the listener.
     */
    protected void onStateChanged(int newState) {
    }

    /**
     * reportError and addError have the same effect; errors from one attempt are cleared when the
     * next attempt starts.
     */
    protected void reportError(TaskError error) {
        errors.add(error);
    }

    public void addError(TaskError error) {
        errors.add(error);
    }

    protected void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public List<TaskError> getErrors() {
        return new ArrayList<TaskError>(errors);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Task toTask() {
        return this;
    }

    public R getResults() {
        return results;
    }

    public int getAttempts() {
        return attempts;
    }
}
