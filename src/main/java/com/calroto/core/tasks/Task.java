/*
 * Task that keeps a callback and sends every state change to report, which calls it only for DONE
 * and FAILED. Subclasses implement execute; run is final and just forwards to it.
 */
package com.calroto.core.tasks;

import com.calroto.tasks.task.BaseTask;
import com.calroto.tasks.task.TaskError;

import java.util.List;

/**
 * A task run on any executor that tells its callback how it ended. Subclasses do their work in
 * execute(args).
 */
public abstract class Task extends BaseTask<Object, Object> {
    private final Task$Callback callback;

    protected Task(Task$Callback callback, Object args) {
        super(args);
        this.callback = callback;
    }

    protected abstract Object execute(Object args) throws Exception;

    @Override
    protected final Object run(Object args) throws Exception {
        return execute(args);
    }

    @Override
    protected void onStateChanged(int newState) {
        report(callback, newState, this);
    }

    /**
     * Tells a callback that a task ended: DONE is a success, FAILED a failure with the cause of the
     * first error.
     */
    public static void report(Task$Callback callback, int state, BaseTask<?, ?> task) {
        // No callback means nothing to tell; states other than DONE and FAILED are ignored.
        if (callback == null) return;
        if (state == DONE) {
            callback.onSuccess();
        } else if (state == FAILED) {
            List<TaskError> errors = task.getErrors();
            // Example: no errors gives Exception("Task failed"); a first error without a cause but
            // with message m gives Exception(m); a cause, when present, is passed on as is.
            TaskError error = errors.isEmpty() ? null : errors.get(0);
            Throwable cause = error == null ? null : error.getCause();
            callback.onFailure(cause != null ? cause : new Exception(error == null ? "Task failed" : error.getMessage()));
        }
    }
}
